/*
 * Adapts one object to many callback interfaces by pairing an integer kind with a target object;
 * each interface method casts target to the type it needs. The methods invoke, run, onMessage and
 * reply switch on kind to pick a branch, and the other methods ignore kind. The branches cover
 * several jobs: pushing player state to listeners and metrics, and collecting items, scoring
 * codecs and matching views. They also do database upkeep, register channel instances, decode
 * channel replies, upload compressed JSON over HTTP and answer map method calls. Build each
 * instance with the target type its method expects, or the call fails with ClassCastException.
 */
package app.handlers;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebStorage;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.google.common.collect.ImmutableList;

import app.analytics.AnalyticsContext;
import app.analytics.MetricsCollector;
import app.backend.ResponseInfo;
import app.backend.TransportBackend;
import io.flutter.plugin.common.MethodChannel;
import app.channel.Completer;
import app.codec.CodecScorer;
import app.codec.Message;
import app.codec.MessageKeys;
import app.cues.Item;
import app.dispatch.EventBuilder;
import app.encoding.EncodingFailure;
import app.events.EventRecord;
import app.json.JsonEncoderConfig;
import app.json.JsonObjectWriter;
import kotlin.collections.CollectionsKt;
import app.map.Camera;
import app.map.MapMode;
import app.map.MapView;
import app.media.Entry;
import app.media.Texts;
import app.messaging.IntentLauncher;
import app.messaging.UploadRequest;
import app.evdevik.MapPlatformView;
import app.player.PlayerComponent;
import app.priority.PriorityMapper;
import app.replies.Replies;
import app.selection.TrackCandidate;
import app.selection.TrackInfoFactory;
import app.store.Database;
import app.support.Utils;
import app.sync.GuardedSection;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.transport.BatchedRequest;
import app.transport.LogResponse;
import app.transport.Store;
import app.util.ValueConsumer;
import app.views.ViewMatcher;

import io.flutter.plugin.common.MethodCall;

import io.flutter.plugin.common.MethodChannel.MethodCallHandler;

import maplibre.host.Listener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.Unit;

import org.maplibre.android.offline.OfflineRegion;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.BinaryMessenger.BinaryReply;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

/**
 * Stateless apart from the two final fields, so one instance can be called any number of times.
 * Its behaviour is fixed when it is constructed.
 */
public final class CallbackDispatcher implements BinaryMessenger.BinaryMessageHandler, BinaryReply, Listener, ViewMatcher, MethodCallHandler, ListenerSet.Event, CodecScorer, GuardedSection, TrackInfoFactory, ValueConsumer, OnCompleteListener {
    /**
     * Selects the branch inside the multi-branch methods. Values not listed in a switch fall
     * through to its default branch.
     */
    public final int kind;
    /**
     * Context object for the callback. Its real type depends on which interface method will be
     * called and, for switched methods, on kind.
     */
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void invoke(Object arg) {
        // arg is the listener being notified and target is the value being delivered. Any kind
        // other than 11 to 16 and 18 (for example 17 or 19) reaches the default decoder-stats
        // branch.
        switch (this.kind) {
            case 11: {
                MediaMetadata info = (MediaMetadata) this.target;
                ((Player.Listener) arg).onMediaMetadataChanged(info);
                return;
            }
            case 12: {
                DeviceInfo details = (DeviceInfo) this.target;
                ((Player.Listener) arg).onDeviceInfoChanged(details);
                return;
            }
            case 13: {
                CueGroup cues = (CueGroup) this.target;
                ((Player.Listener) arg).onCues(cues);
                return;
            }
            case 14: {
                // Reads mediaMetadata from the component's player when the listener is invoked, not
                // when this dispatcher was built. Listeners therefore get the current value.
                PlayerComponent component = (PlayerComponent) this.target;
                ((Player.Listener) arg).onMediaMetadataChanged(component.player.mediaMetadata);
                return;
            }
            case 15: {
                PlaybackParameters settings = (PlaybackParameters) this.target;
                ((Player.Listener) arg).onPlaybackParametersChanged(settings);
                return;
            }
            case 16: {
                List cueList = (List) this.target;
                ((Player.Listener) arg).onCues(cueList);
                return;
            }
            case 18: {
                PlaybackException error = (PlaybackException) this.target;
                ((MetricsCollector) arg).pendingError = error;
                return;
            }
            default: {
                DecoderCounters stats = (DecoderCounters) this.target;
                MetricsCollector collector = (MetricsCollector) arg;
                // Counters accumulate: two stats objects with 3 and 2 dropped buffers leave
                // droppedFrames 5 higher than before.
                collector.droppedFrames += stats.droppedBufferCount;
                collector.playedFrames += stats.renderedOutputBufferCount;
                return;
            }
        }
    }

    @Override
    public void accept(Object arg) {
        ((ImmutableList.Builder) this.target).add((Item) (arg));
    }

    /**
     * Calls c(0) on the region first, then completes the target Completer with null. Completion
     * therefore comes only after that call returns.
     */
    @Override
    public void onRegion(OfflineRegion region) {
        Completer completerCallback = (Completer) this.target;
        region.c(0);
        completerCallback.complete(null);
    }

    @Override
    public void onComplete(Task task) {
        IntentLauncher.release((android.content.Intent) this.target);
    }

    /**
     * Returns 1 only when the message name equals the entry's MIME type or its alternative key,
     * and the message also supports the entry. Every other case returns 0, including a name match
     * where supports fails.
     */
    @Override
    public int score(Object arg) {
        Entry entry = (Entry) this.target;
        Message message = (Message) arg;
        String name = message.name;
        if (name.equals(entry.mimeType) || name.equals(MessageKeys.alternative(entry))) {
            if (message.supports(entry, false)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * target holds the allowed classes. The first one the view is an instance of gives true, and
     * an empty array always yields false.
     */
    @Override
    public boolean matches(android.view.View view) {
        Class<?>[] array = (Class<?>[]) this.target;
        for (Class<?> cls : array) {
            if (cls.isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both branches return null, and callers only get the side effects.
     */
    @Override
    public Object run() {
        switch (this.kind) {
            default:
                UploadRequest request = (UploadRequest) this.target;
                // The upload request carries its data by position: second is the database and
                // third is the builder used to schedule events.
                Database database = (Database) request.second;
                SQLiteDatabase db = database.open();
                // The transaction is committed before any scheduling starts. The schedule calls
                // below therefore run outside it.
                db.beginTransaction();
                List<EventRecord> events;
                try {
                    // The join keeps only contexts that have at least one event row. DISTINCT
                    // collapses a context with many events into one record.
                    Cursor cursor = db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        events = new ArrayList<EventRecord>();
                        while (cursor.moveToNext()) {
                            EventBuilder eventBuilder = EventRecord.builder();
                            eventBuilder.setBackendName(cursor.getString(1));
                            // Column 2 is an integer priority code, which PriorityMapper turns
                            // back into a priority value.
                            eventBuilder.priority = PriorityMapper.fromValue(cursor.getInt(2));
                            String extras = cursor.getString(3);
                            // Extras are stored as Base64 text and decoded with flag 0. A null
                            // column stays null instead of becoming an empty array.
                            eventBuilder.extras = (extras == null ? null : Base64.decode(extras, 0));
                            events.add(eventBuilder.build());
                        }
                    }
                    finally {
                        // Closing the cursor in finally frees it even when reading a row throws.
                        // The outer finally then ends the transaction without marking it
                        // successful.
                        cursor.close();
                    }
                    db.setTransactionSuccessful();
                }
                finally {
                    db.endTransaction();
                }
                Iterator<EventRecord> it = events.iterator();
                while (it.hasNext()) {
                    EventRecord event = it.next();
                    EventBuilder scheduler = (EventBuilder) request.third;
                    // Each context found is scheduled once with the fixed arguments 1 and false.
                    scheduler.schedule(event, 1, false);
                }
                return null;
            case 23:
                // target is the store, whose eventStore is the database to update.
                Store store = (Store) this.target;
                Database eventStore = (Database) store.eventStore;
                SQLiteDatabase eventDb = eventStore.open();
                eventDb.beginTransaction();
                // Both statements run in one transaction, so either the dropped-event rows are
                // cleared and the timestamp is stamped, or neither happens.
                try {
                    eventDb.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The timestamp comes from the database's own clock at the moment this branch
                    // runs.
                    eventDb.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.now()).execute();
                    eventDb.setTransactionSuccessful();
                    // The finally block still runs after this return, so endTransaction commits
                    // because setTransactionSuccessful was called.
                    return null;
                }
                finally {
                    eventDb.endTransaction();
                }
        }
    }

    @Override
    public void onMessage(Object message, BinaryReply reply) {
        switch (this.kind) {
            case 1: {
                WebStorageApi storageApi = (WebStorageApi) this.target;
                // The incoming message is a list whose first element is a Long identifier. The new
                // object is registered under that identifier.
                long identifier = (Long) ((List) message).get(0);
                List list;
                try {
                    ((InstanceTable) storageApi.owner.instances).add(identifier, WebStorage.getInstance());
                    // Success is replied as the wrapped null value.
                    list = Replies.wrap(null);
                } catch (Throwable e) {
                    if (e instanceof ChannelError) {
                        ChannelError error = (ChannelError) e;
                        // A ChannelError is encoded as the three-element list [code, message,
                        // details]. reply below decodes that same shape.
                        list = CollectionsKt.listOf(new Object[]{error.code, error.errorMessage, error.details});
                    } else {
                        // Any other exception becomes [simple class name, toString, text holding
                        // the cause and full stack trace].
                        list = CollectionsKt.listOf(new String[]{e.getClass().getSimpleName(), e.toString(),
                                Texts.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                    }
                }
                reply.reply(list);
                return;
            }
            default: {
                // Registers a new OwnerBoundClient bound to the holder under the identifier.
                // Errors are encoded exactly as in case 1.
                OwnerHolder holder = (OwnerHolder) this.target;
                long identifier = (Long) ((List) message).get(0);
                List list;
                try {
                    ((InstanceTable) holder.owner.instances).add(identifier, new OwnerBoundClient(holder));
                    list = Replies.wrap(null);
                } catch (Throwable e) {
                    if (e instanceof ChannelError) {
                        ChannelError error = (ChannelError) e;
                        list = CollectionsKt.listOf(new Object[]{error.code, error.errorMessage, error.details});
                    } else {
                        list = CollectionsKt.listOf(new String[]{e.getClass().getSimpleName(), e.toString(),
                                Texts.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e))});
                    }
                }
                reply.reply(list);
                return;
            }
        }
    }

    @Override
    public ImmutableList create(int rendererIndex, TrackGroup group, int[] supports) {
        // Builds one TrackCandidate per track in the group, in index order, all sharing the same
        // selection parameters.
        DefaultTrackSelector.Parameters params = (DefaultTrackSelector.Parameters) this.target;
        ImmutableList.Builder builder = ImmutableList.builder();
        for (int index = 0; index < group.length; index++) {
            // supports is indexed in parallel with the group, so it needs at least group.length
            // entries.
            builder.add(new TrackCandidate(rendererIndex, group, index, params, supports[index]));
        }
        return builder.build();
    }

    @Override
    public void reply(Object arg) {
        // Every branch decodes a reply the same way and differs only in the channel name quoted
        // when the reply is not a list.
        switch (this.kind) {
            case 0: {
                ResultCallback callback = (ResultCallback) this.target;
                if (arg instanceof List) {
                    List list = (List) arg;
                    // A list longer than one element is read as an error triple. For example,
                    // ["code","msg","det"] becomes a failed Result carrying a ChannelError. A
                    // one-element list such as [null], or an empty list, counts as success.
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String text = (String) list.get(1);
                        String details = (String) list.get(2);
                        ChannelError error = new ChannelError(code, text, details);
                        callback.deliver(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    } else {
                        // Success is delivered as a boxed Result holding Unit, so the callback
                        // sees a completed call with no value.
                        callback.deliver(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    // A non-list reply, including null, means the other side never answered. The
                    // callback gets a fixed "channel-error" failure naming the channel.
                    ChannelError error = new ChannelError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance'.",
                            "");
                    callback.deliver(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                return;
            }
            case 2: {
                ResultCallback callback = (ResultCallback) this.target;
                if (arg instanceof List) {
                    List list = (List) arg;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String text = (String) list.get(1);
                        String details = (String) list.get(2);
                        ChannelError error = new ChannelError(code, text, details);
                        callback.deliver(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    } else {
                        callback.deliver(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance'.",
                            "");
                    callback.deliver(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                return;
            }
            case 3: {
                ResultCallback callback = (ResultCallback) this.target;
                if (arg instanceof List) {
                    List list = (List) arg;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String text = (String) list.get(1);
                        String details = (String) list.get(2);
                        ChannelError error = new ChannelError(code, text, details);
                        callback.deliver(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    } else {
                        callback.deliver(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance'.",
                            "");
                    callback.deliver(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                return;
            }
            case 5: {
                ResultCallback callback = (ResultCallback) this.target;
                if (arg instanceof List) {
                    List list = (List) arg;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String text = (String) list.get(1);
                        String details = (String) list.get(2);
                        ChannelError error = new ChannelError(code, text, details);
                        callback.deliver(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    } else {
                        callback.deliver(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.",
                            "");
                    callback.deliver(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                return;
            }
            default: {
                ResultCallback callback = (ResultCallback) this.target;
                if (arg instanceof List) {
                    List list = (List) arg;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        String text = (String) list.get(1);
                        String details = (String) list.get(2);
                        ChannelError error = new ChannelError(code, text, details);
                        callback.deliver(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                    } else {
                        callback.deliver(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                    }
                } else {
                    ChannelError error = new ChannelError("channel-error",
                            "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.",
                            "");
                    callback.deliver(Result.box_impl(Result.constructor_impl(new Result.Failure(error))));
                }
                return;
            }
        }
    }

    /**
     * request.second is the endpoint URL, first is an optional cookie value, third is the batch to
     * send, and fourth is an optional API key.
     */
    public ResponseInfo send(UploadRequest request) throws IOException {
        TransportBackend backend = (TransportBackend) this.target;
        URL url = (URL) request.second;
        String tag = Utils.tag("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connecting is capped at 30000 ms. The read timeout comes from the backend configuration.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed automatically, so 301, 302 and 307 return here as status
        // codes and are handled below.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/5.0.0 android/");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String cookie = (String) request.first;
        if (cookie != null) {
            // The cookie value is sent as "NID=" followed by the stored value. With no stored
            // value, no Cookie header is sent.
            connection.setRequestProperty("Cookie", "NID=".concat(cookie));
        }
        String apiKey = (String) request.fourth;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Closing the GZIP stream at the end of this block writes the compressed trailer. The
        // request body is complete before the response code is read.
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            BatchedRequest batch = (BatchedRequest) request.third;
            JsonEncoderConfig config = (JsonEncoderConfig) backend.encoder.config;
            JsonObjectWriter writer = new JsonObjectWriter(new BufferedWriter(new OutputStreamWriter(stream)),
                    config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNulls);
            // The batch is serialized as JSON with the backend's configured encoders and null
            // handling, then flushed through the buffered writer.
            writer.write(batch);
            writer.finish();
            writer.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            Utils.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new ResponseInfo(500, null, 0L, null);
        } catch (EncodingFailure | IOException e) {
            Utils.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new ResponseInfo(400, null, 0L, null);
        }
        // Reading the response code sends the request and waits for the status.
        int responseCode = connection.getResponseCode();
        String statusTag = Utils.tag("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        Utils.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        Utils.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // For a redirect, the Location header is returned as a URL so the caller can retry there.
        // The body is not read, and the next-request delay is 0.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = connection.getHeaderField("Location");
            return new ResponseInfo(responseCode, new URL(location), 0L, null);
        }
        // Any other non-200 status returns only its code with no body parsing.
        if (responseCode != 200) {
            return new ResponseInfo(responseCode, null, 0L, null);
        }
        // The body is decompressed only when the server marks it gzip. Otherwise the raw stream is
        // parsed.
        try (InputStream inputStream = connection.getInputStream();
             InputStream body = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream) : inputStream) {
            // The parsed response supplies the delay before the next request.
            long nextRequestMillis = LogResponse.parse(new BufferedReader(new InputStreamReader(body))).nextRequestMillis;
            // Pick the NID value out of the Set-Cookie header, if present
            String nid = null;
            String headerField = connection.getHeaderField("Set-Cookie");
            if (headerField != null) {
                // For example, "NID=abc; Path=/" splits into "NID=abc" and "Path=/". The first
                // part gives the pair ["NID","abc"], so nid becomes "abc". Splitting with a limit
                // of 2 keeps any '=' inside the value.
                for (String part : headerField.split(";")) {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("NID")) {
                        nid = pair[1];
                        break;
                    }
                }
            }
            // nid stays null when there is no Set-Cookie header or it has no NID part.
            return new ResponseInfo(responseCode, null, nextRequestMillis, nid);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The map view can be absent. Every call, known or not, then succeeds with null instead of
        // failing.
        MapPlatformView evdeVikPlatformView = (MapPlatformView) this.target;
        MapView mapView = evdeVikPlatformView.mapView;
        Object method = call.method;
        Object arguments = call.arguments;
        if (mapView == null) {
            result.success(null);
            return;
        }
        // A null method name is reported as not implemented before the switch, which would throw
        // on null.
        if (method == null) {
            result.notImplemented();
            return;
        }

        switch ((String)method) {
            case "center": {
                // Arguments arrive as a map. "lat" and "lon" must be numbers, and a missing key
                // ends in an exception.
                Map params = (Map)arguments;
                Camera camera = mapView.getCamera();
                double lat = ((Number)params.get("lat")).doubleValue();
                double lon = ((Number)params.get("lon")).doubleValue();
                camera.setCenter(lat, lon);
                Object zoom = params.get("zoom");
                // Zoom is optional. When given, it is written to the camera after the centre is
                // set, and the view then redraws once.
                if (zoom instanceof Number) {
                    mapView.getCamera().zoom = ((Number)zoom).doubleValue();
                }
                mapView.requestRender();
                result.success(null);
                return;
            }

            case "centerY": {
                // Returns the camera's current centerY without changing anything.
                result.success(mapView.getCamera().centerY);
                return;
            }
            
            case "setMode": {
                Number number = arguments instanceof Number ? (Number)arguments : null;
                // The mode index is clamped to 0 through 2 before looking up MapMode.entries. For
                // example, 5 selects entry 2, while -1 or a non-number selects entry 0.
                mapView.setMode((MapMode) MapMode.entries.get(RangesKt.coerceIn(number != null ? number.intValue() : 0, 0, 2)));
                result.success(null);
                return;
            }

            case "stats": {
                result.success(mapView.getStats());
                return;
            }

            case "night": {
                // Night mode turns on only when the argument equals Boolean.TRUE. Null or any
                // other value turns it off.
                mapView.setNight(Intrinsics.areEqual(arguments, Boolean.TRUE));
                mapView.requestRender();
                result.success(null);
                return;
            }
            
            // Unknown method names are reported as not implemented so the caller can tell them
            // apart from a failure.
            default: {
                result.notImplemented();
                return;
            }
        }
    }

    /**
     * Takes target before kind, unlike the two-argument constructor, and sets the same two fields.
     */
    public CallbackDispatcher(AnalyticsContext context, Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
