/*
 * Implements many callback interfaces in one class, choosing behaviour from an integer kind fixed
 * at construction and keeping the object it works on in payload. Each interface method casts
 * payload to the type it needs, so a caller must pair a constructor or kind with the matching
 * method, or the cast throws ClassCastException. accept, createInstance and onMethodCall switch on
 * kind. The other methods use payload directly: HTTP results are classified and passed to a
 * NativeHttpRequest, coroutine values go to a downstream Collector, and a MutableState is updated
 * through a compare-and-set loop. Channel calls are decoded from method names and arguments, sent
 * to a delegate, and answered through ChannelReply.
 */
package app.channel;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.api.ApiOptions;
import app.api.RemoteAction;
import app.availability.AvailabilityChecker;
import app.availability.ServicesVersion;
import app.basic.SettingsMessenger;
import app.binder.ParcelCodec;
import app.binder.RemoteProxy;
import app.buffers.ByteSection;
import app.checks.Errors;
import app.compare.Equality;
import app.connection.ResultList;
import app.connection.StatusData;
import app.construct.ChannelListener;
import app.construct.UnsafeSupport;
import app.coroutines.CoroutineIntrinsics;
import app.datastore.ClosedState;
import app.datastore.DataState;
import app.datastore.EmptyState;
import app.datastore.InvalidState;
import app.datastore.MappingCollector;
import app.datastore.UninitializedState;
import app.datastore.ValueState;
import app.diagnostics.ErrorLogger;
import app.dispatch.ByteReader;
import app.dispatch.DeviceInfo;
import app.dispatch.ResultHolder;
import app.dispatch.StateChecks;
import app.embedding.BinaryMessenger;
import app.events.AnalyticsManager;
import app.failure.Failures;
import app.flow.Collector;
import app.flow.FlowValue;
import app.flow.MutableState;
import app.fragment.DialogHost;
import app.http.HeaderList;
import app.http.HttpCallback;
import app.http.HttpResponse;
import app.http.RequestUrl;
import app.http.ResponseContent;
import app.location.EngineHolder;
import app.location.StateError;
import app.logging.Logger;
import app.maplibre.bridge.LocationSupport;
import app.maplibre.bridge.LocationSupportRegistry;
import app.maplibre.bridge.PlatformEngine;
import app.markers.NullMarker;
import app.media.AudioApi29;
import app.media.AudioApi32;
import app.media.AudioSettings;
import app.media.MimeTypeUtil;
import app.media.TrackFormat;
import app.media.TrackFormatBuilder;
import app.messaging.JsonCodec;
import app.messaging.MethodHandler;
import app.platform.ChannelHost;
import app.platform.EngineOptions;
import app.processtext.ProcessTextHandler;
import app.reflect.ReflectionUtil;
import app.remote.ResultClient;
import app.remote.ResultService;
import app.remote.StatusClient;
import app.remote.StatusService;
import app.sensitive.SensitiveContentHandler;
import app.support.TypefaceHolder;
import app.symbols.MarkerSymbol;
import app.tasks.CompleteListener;
import app.tasks.PendingTask;
import app.tasks.ResultCompleter;
import app.text.CharsetHolder;
import app.transport.HttpCall;
import app.video.FrameEventTask;
import app.video.FrameListener;
import app.video.VideoRenderer;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.maplibre.android.http.NativeHttpRequest;
import org.maplibre.maplibregl.GmsLocationSupport;

public final class PluginHandler implements MethodHandler, FrameListener, CompleteListener, HttpCallback, ChannelListener, Observer, RemoteAction, Collector {
    /**
     * Selects the branch in accept (19 or default), createInstance (15, 16 or default) and
     * onMethodCall (0, 1, 2, 3 or default). The constructors set it to 5, 7, 13, 14 or 22, or to a
     * value the caller passes in. It is final, so one instance keeps one role for its whole life.
     */
    public final int kind;
    /**
     * Its runtime type must match kind and the method being called. No method checks it before
     * casting, so a mismatch shows up only as a ClassCastException at the point of use.
     */
    public Object payload;  // 统一的载体字段

    /**
     * Used when the caller builds the payload itself. The caller must choose a kind whose branches
     * cast payload to that object's type.
     */
    public PluginHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }
    /**
     * Uses kind 14 and wraps the flag in an AtomicBoolean, so it can be read and changed
     * atomically from other threads.
     */
    public PluginHandler(boolean isReadOnly){
        int flagKind = 14;
        this.kind = flagKind;
        this.payload = new AtomicBoolean(isReadOnly);
    }

    /**
     * Uses kind 5 and wraps the messenger in a SettingsMessenger for the "flutter/system" channel,
     * encoded with the shared JSON codec and with null as the last argument.
     */
    public PluginHandler(BinaryMessenger binaryMessenger){
        this.kind = 5;
        this.payload = new SettingsMessenger(binaryMessenger,
                "flutter/system",
                JsonCodec.INSTANCE,
                null);
    }

    /**
     * Kind 7 starts a MutableState at UninitializedState, which is the state currentValue and
     * updateValue expect. Every other value gets an AtomicInteger starting at 0. For example,
     * PluginHandler(3) has an AtomicInteger payload, so using it with onMethodCall fails at the
     * ChannelHandler cast.
     */
    public PluginHandler(int init){
        this.kind = init;
        switch (init){
            case 7: {
                this.payload = new MutableState(UninitializedState.INSTANCE);
                break;
            }
            default: {
                this.payload = new AtomicInteger(0);
                break;
            }
        }
    }

    /**
     * Builds AudioAttributes with kind 22: content type from settings, flags 0 and media usage.
     * Newer options are added only where the platform supports them, and the built, immutable
     * attributes are stored as payload.
     */
    public PluginHandler(AudioSettings settings){
        this.kind = 22;
        AudioAttributes.Builder builder = new AudioAttributes.Builder()
                .setContentType(settings.contentType)
                .setFlags(0)
                .setUsage(1);  // AudioAttributes.USAGE_MEDIA = 1

        // The builder calls go through AudioApi29 and AudioApi32 behind SDK checks, because those
        // methods do not exist on older platform levels.
        if (DeviceInfo.SDK_INT >= 29) {
            AudioApi29.setAllowedCapturePolicy(builder, 1);  // AudioAttributes.ALLOW_CAPTURE_BY_ALL = 1
        }
        if (DeviceInfo.SDK_INT >= 32) {
            AudioApi32.setSpatializationBehavior(builder, 0);
        }
        this.payload = builder.build();
    }

    public PluginHandler(int isGooglePlayServicesAvailable, boolean uiThread){
        this.kind = isGooglePlayServicesAvailable;
    }

    /**
     * Uses kind 13 and keeps only the result holder as payload.
     */
    public PluginHandler(ResultHolder resultHolder, ApiOptions capabilityApi){
        this.kind = 13;
        this.payload = resultHolder;
    }

    /**
     * For kind 19, sends the StatusData payload to a StatusService. For any other kind, sends the
     * ResultList payload to a ResultService. The Parcel is written in a fixed order: interface
     * token, then the parcelable, then transact. Only after transact returns is the task completed
     * with a null result. An exception from transact skips setResult, so the task is not completed
     * here.
     */
    @Override
    public void accept(final Object o, final Object o2) {
        switch (this.kind) {
            case 19: {
                final RemoteProxy onServiceConnectedListener = (StatusService) ((StatusClient) o).getService();
                final StatusData accountStatusUserData = (StatusData) this.payload;
                final Parcel obtain = Parcel.obtain();
                // The interface token must come first, because the receiving Binder side checks
                // the descriptor before it reads the parcelable that follows.
                obtain.writeInterfaceToken(onServiceConnectedListener.descriptor);
                ParcelCodec.writeParcelable(obtain, accountStatusUserData);
                onServiceConnectedListener.transact(obtain);
                ((ResultCompleter) o2).setResult(null);
                break;
            }
            default: {
                // Every kind other than 19 takes this path, so payload must then be a ResultList
                // and o must be a ResultClient.
                final RemoteProxy onServiceConnectedListener2 = (ResultService) ((ResultClient) o).getService();
                final ResultList searchResponse = (ResultList) this.payload;
                final Parcel obtain2 = Parcel.obtain();
                obtain2.writeInterfaceToken(onServiceConnectedListener2.descriptor);
                ParcelCodec.writeParcelable(obtain2, searchResponse);
                onServiceConnectedListener2.transact(obtain2);
                ((ResultCompleter) o2).setResult((Object) null);
                break;
            }
        }
    }

    /**
     * When a non-null owner arrives while showsDialog is set, the fragment's view becomes the
     * dialog's content; it throws only if the fragment has no view. A null owner is ignored.
     */
    @Override
    public void onChanged(Object owner){
        LifecycleOwner v = (LifecycleOwner) owner;
        DialogHost f = (DialogHost) this.payload;
        if (v != null && f.showsDialog) {
            // getClass() serves only as a null check on payload: a null DialogHost throws
            // NullPointerException here, before any field is read.
            f.getClass();
            View view = f.getView();
            if (view == null) {
                throw new IllegalStateException(
                        "Fragment " + f + " did not return a View from onCreateView() or this was called before onCreateView().");
            }
            // When the host has no dialog yet, the view is checked but not attached, and nothing
            // else happens.
            if (f.dialog != null) {
                f.dialog.setContentView(view);
            }
        }
    }

    /**
     * Builds an object three ways. Kind 15 allocates the Class held in payload. Kind 16 builds an
     * EnumMap from the Type held in payload. Every other kind calls the no-argument Constructor
     * held in payload.
     */
    @Override
    public Object createInstance(){
        switch (this.kind){
            case 15: {
                Class target = (Class) this.payload;
                try {
                    // Any exception from the allocator becomes a RuntimeException that names the
                    // target class and lists ways to register another creator.
                    Object constructed = UnsafeSupport.ALLOCATOR.newInstance(target);
                    return constructed;
                } catch (Exception e) {
                    throw new RuntimeException(
                            "Unable to create instance of "
                                    + target
                                    + ". Registering an InstanceCreator"
                                    + " or a TypeAdapter for this type, or adding a no-args"
                                    + " constructor may fix this problem.",
                            e);
                }
            }
            case 16: {
                Type type = (Type) this.payload;
                if (type instanceof ParameterizedType) {
                    // Only the first type argument is used. For example, EnumMap<Color, String>
                    // gives Color.class, and the result is new EnumMap(Color.class). A key that is
                    // a wildcard or type variable, or a raw non-parameterized type, goes to the
                    // failure path.
                    Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (!(keyType instanceof Class<?>)) {
                        // Errors.failWithValue reports the bad type. The null return after it is
                        // reached only if that call returns normally.
                        Errors.failWithValue("Invalid EnumMap type: ", type);
                        return null;
                    }
                    Object enumMap = new EnumMap((Class<?>) keyType);
                    return enumMap;
                } else {
                    Errors.failWithValue("Invalid EnumMap type: ", type);
                    return null;
                }
            }
            default: {
                Constructor constructor = (Constructor) this.payload;
                Object instance = null;
                try {
                    // Passing a null argument array is accepted by Constructor.newInstance for a
                    // constructor with no parameters, and is treated as passing no arguments.
                    instance = constructor.newInstance((Object[]) null);
                } catch (InstantiationException e) {
                    // InstantiationException (for example, an abstract class) is wrapped with the
                    // constructor's description from ReflectionUtil.describe.
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionUtil.describe(constructor) + "' with no args", e);
                } catch (InvocationTargetException e2) {
                    // The cause is unwrapped, so the reported exception is the one the constructor
                    // itself threw, not the reflective wrapper.
                    Failures.raise("Failed to invoke constructor '" + ReflectionUtil.describe(constructor) + "' with no args", e2.getCause());
                } catch (IllegalAccessException e) {
                    TypefaceHolder bridge = ReflectionUtil.accessHelper;
                    Failures.raise("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
                }
                // Stays null only if Failures.raise returns instead of throwing.
                return instance;
            }
        }
    }

    /**
     * Takes the renderer from payload and calls updateDroppedBufferCounters with 0 and 1. kind is
     * not consulted.
     */
    @Override
    public void reset(){
        ((VideoRenderer) this.payload).updateDroppedBufferCounters(0, 1);
    }

    /**
     * Sorts a failure into one of three categories, logs it when a call is known, and always
     * reports the category and message to the NativeHttpRequest in payload. For example,
     * UnknownHostException gives 0 (connection, log level 4). SocketTimeoutException extends
     * InterruptedIOException and not SocketException, so it gives 1 (temporary, level 3). A plain
     * IOException gives 2 (permanent, level 5).
     */
    public void handleError(HttpCall call, Exception ex){
        // An exception with no message still sends readable text to the native side.
        String message =
                (ex.getMessage() != null) ? ex.getMessage() : "Error processing the request";

        // 0 = connection, 1 = temporary, 2 = permanent
        int type;
        // Checked before InterruptedIOException, so an exception that is both would count as a
        // connection error. The listed types are network, routing, protocol and TLS failures.
        if (ex instanceof NoRouteToHostException
                || ex instanceof UnknownHostException
                || ex instanceof SocketException
                || ex instanceof ProtocolException
                || ex instanceof SSLException) {
            type = 0;
        } else if (ex instanceof InterruptedIOException) {
            type = 1;
        } else {
            type = 2;
        }

        // Only the log line depends on call. The native failure callback below runs even when call
        // is null.
        if (call != null) {
            String host = ((RequestUrl) call.request.url).host;
            String errorLabel =
                    (type == 1) ? "temporary" : (type == 0) ? "connection" : "permanent";
            // The level goes up with severity: temporary 3, connection 4, permanent 5.
            int logLevel =
                    (type == 1) ? 3 : (type == 0) ? 4 : 5;
            Logger.log(logLevel, "Request failed due to a " + errorLabel + " error: " + message + " ");
        }

        ((NativeHttpRequest) this.payload).handleFailure(type, message);
    }

    @Override
    public Object emit(FlowValue value, Continuation continuation){
        // Each value is wrapped in a MappingCollector with argument 1 and passed to the downstream
        // collector in payload.
        Object outcome = ((Collector) this.payload).emit(new MappingCollector(value, 1), continuation);
        // If the downstream call suspended, the COROUTINE_SUSPENDED marker is passed back so the
        // calling coroutine suspends too. Any other outcome becomes Unit, which means the emission
        // completed.
        return (outcome == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) ? outcome : Unit.INSTANCE;
    }

    @Override
    public void onFailure(HttpCall call, IOException e){
        // Transport-level IOExceptions go through the same classification as body-read failures in
        // onResponse.
        handleError(call, (Exception)e);
    }

    /**
     * Reads a sequence of atoms, each a type byte, a length byte and a body. Only atoms of type
     * 0x86 are parsed, as a list of caption services. If none is present, the list in payload is
     * returned unchanged. For example, the bytes 86 07 01 'e' 'n' 'g' 85 40 00 give limit 2+7=9
     * and one service: language "eng", 0x85 has bit 0x80 set so the type is cea-708 with
     * accessibility 0x85&0x3F=5, 0x40 sets the wide flag to {1}, one byte is skipped, and position
     * ends at 9.
     */
    public List parseCaptionTracks(ByteSection bytes){
        List accumulator = (List) this.payload;

        ByteReader parsableByteArray = new ByteReader((byte[]) bytes.data);

        while (parsableByteArray.bytesLeft() > 0) {
            int atomType = parsableByteArray.readUnsignedByte();
            int atomSize = parsableByteArray.readUnsignedByte();
            // The limit is computed from the position after the two header bytes. This lets the
            // loop jump past the body whether or not it was parsed.
            int atomLimit = parsableByteArray.position + atomSize;
            if (atomType == 0x86) {
                List<TrackFormat> captionTracks = new ArrayList<>();
                // Only the low five bits hold the count, so at most 31 services are read per atom.
                int numberOfCaptionServices = parsableByteArray.readUnsignedByte() & 0x1F;
                for (int i = 0; i < numberOfCaptionServices; i++) {
                    String languageCode = parsableByteArray.readString(3, CharsetHolder.charset);
                    int captionServiceInfo = parsableByteArray.readUnsignedByte();
                    boolean digitalCc = (captionServiceInfo & 0x80) != 0;
                    int accessibilityInfo;
                    String mimeType;
                    if (digitalCc) {
                        mimeType = "application/cea-708";
                        // A digital service takes its accessibility channel from the low six bits.
                        // An analog service always uses channel 1.
                        accessibilityInfo = captionServiceInfo & 0x3F;
                    } else {
                        mimeType = "application/cea-608";
                        accessibilityInfo = 1;
                    }
                    byte captionServiceInfo2 = (byte) parsableByteArray.readUnsignedByte();
                    parsableByteArray.skipBytes(1);
                    // Only digital services get initialization data, a single byte of 1 or 0 for
                    // the wide-aspect bit. Analog services leave it null.
                    List<byte[]> inner = null;

                    // Set isWideAspectRatio for digital service.
                    if (digitalCc) {
                        boolean isWideAspectRatio = (captionServiceInfo2 & 0x40) != 0;
                        inner =
                                Collections.singletonList(isWideAspectRatio ? new byte[] {1} : new byte[] {0});
                    }
                    TrackFormatBuilder formatBuilder = new TrackFormatBuilder();
                    formatBuilder.sampleMimeType = MimeTypeUtil.normalize(mimeType);
                    formatBuilder.language = languageCode;
                    formatBuilder.accessibilityChannel = accessibilityInfo;
                    formatBuilder.initializationData = inner;
                    TrackFormat extractedTrack = new TrackFormat(formatBuilder);
                    captionTracks.add(extractedTrack);
                }
                // Each 0x86 atom replaces the result instead of adding to it, so with several such
                // atoms only the last one's tracks are returned.
                accumulator = captionTracks;
            }
            // Advance the position to the next atom.
            parsableByteArray.setPosition(atomLimit);
        }
        return accumulator;
    }

    @Override
    public void signal(PendingTask task) {
        ((CountDownLatch)this.payload).countDown();
    }

    /**
     * Logs success or failure from the status code. It then reads the whole body and passes the
     * code, six caching and rate-limit headers and the bytes to the NativeHttpRequest in payload.
     * A non-success status is still forwarded as long as a body exists.
     */
    @Override
    public void onResponse(HttpCall call, HttpResponse response){
        // The headers are taken from the response before it is closed in the finally block below.
        HeaderList headers = response.headers;

        if (response.successful) {
            Logger.log(2, "[HTTP] Request was successful (code = " + response.code + ").");
        } else {
            Logger.log(
                    3,
                    "[HTTP] Request with response = "
                            + response.code
                            + ": "
                            + (TextUtils.isEmpty(response.message) ? "No additional information" : response.message));
        }

        ResponseContent body = response.body;
        // With no body, the method only logs and returns. Neither onResponse nor handleFailure is
        // called on the native request in that case.
        if (body == null) {
            Logger.log(6, "[HTTP] Received empty response body");
            return;
        }

        byte[] bytes;
        // The finally block closes the response after the read, whether it succeeded or threw. A
        // read error is classified by handleError. For example, a timeout during the read is a
        // SocketTimeoutException and is reported as temporary.
        try {
            bytes = body.bytes();
        } catch (IOException ex) {
            handleError(call, (Exception) ex);
            return;
        } finally {
            response.close();
        }

        ((NativeHttpRequest) this.payload).onResponse(response.code,
                headers.get("ETag"),
                headers.get("Last-Modified"),
                headers.get("Cache-Control"),
                headers.get("Expires"),
                headers.get("Retry-After"),
                headers.get("x-rate-limit-reset"),
                bytes);
    }

    public DataState currentValue(){
        // Returns the current snapshot without locking. Right after construction with kind 7, this
        // is UninitializedState.INSTANCE.
        return (DataState) ((MutableState)this.payload).getValue();
    }

    /**
     * Performs a lock-free transition on the MutableState. From Empty or Uninitialized, any new
     * value is taken. From a ValueState, only a strictly higher version replaces it: with a stored
     * version 3, an incoming 3 keeps the old value and an incoming 4 replaces it. A ClosedState
     * never changes. An InvalidState is logged and left as it is. Any other state throws
     * StateError.
     */
    public void updateValue(DataState value){
        // getClass() rejects a null value with NullPointerException before the loop starts.
        value.getClass();
        MutableState state = (MutableState) this.payload;
        Object prefValue;
        Object newValue;
        do {
            prefValue = (DataState) state.getValue();
            if ((prefValue instanceof EmptyState) || Equality.areEqual(prefValue, UninitializedState.INSTANCE)) {
                newValue = value;
            } else if (prefValue instanceof ValueState) {
                long previousVersion = ((ValueState)prefValue).version;
                newValue = (value.version > previousVersion) ? value : prefValue;
            } else if (prefValue instanceof ClosedState) {
                newValue = prefValue;
            } else {
                if (!(prefValue instanceof InvalidState)) throw new StateError(0);
                ErrorLogger.error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542");
                return;
            }
            MarkerSymbol nullMarker = NullMarker.NULL;
            if (prefValue == null) prefValue = nullMarker;
            if (newValue == null) newValue = nullMarker;
        } while (!state.compareAndSet(prefValue, newValue));
    }

    /**
     * When payload is non-null with mode 0, tries the location engine from the registered
     * LocationSupport and falls back to a PlatformEngine. Any other case gets a ChannelHost engine
     * built on the application context. Every path wraps the engine in an EngineHolder with 29.
     */
    public EngineHolder createLocationEngine(Context context){
        context.getClass();
        EngineOptions channel = (EngineOptions) this.payload;
        if (channel != null && channel.mode == 0) {
            LocationSupport.Companion.getClass();
            LocationSupport supportService = (LocationSupport) LocationSupportRegistry.holder.get();
            EngineHolder engineHolder = null;
            if (supportService != null) {
                GmsLocationSupport gmsLocationSupport = (GmsLocationSupport) supportService;
                // Once a LinkageError has set b, later calls skip the attempt and go straight to
                // the platform engine.
                if (!gmsLocationSupport.b) {
                    try {
                        // Continues only when the availability check against
                        // ServicesVersion.MINIMUM returns 0. Any other result leaves engineHolder
                        // null, which leads to the fallback.
                        if (AvailabilityChecker.INSTANCE.check(context, ServicesVersion.MINIMUM) == 0) {
                            ChannelHandler bridge =
                                    new ChannelHandler(context);
                            EngineHolder engine =
                                    gmsLocationSupport.a() ? new EngineHolder(29, bridge) : null;
                            engineHolder = engine;
                        }
                    } catch (LinkageError linkageError) {
                        gmsLocationSupport.b = true;
                        Log.w("MapLibreGmsLocation", "incompatible play-services-location version, the plugin needs 21.0.0 or later; using the platform engine", linkageError);
                    } catch (Exception exception) {
                        Log.w("MapLibreGmsLocation", "Google Play Services location unavailable, using the platform engine", exception);
                    }
                }
                if (engineHolder != null) {
                    return engineHolder;
                }
            }
            // Reached when no support is registered, the attempt failed, or a() returned false.
            return new EngineHolder(
                    29,
                    new PlatformEngine(context));
        }
        // The application context is used here instead of the one passed in.
        return new EngineHolder(
                29,
                new ChannelHost(context.getApplicationContext(), 0));
    }

    @Override
    public void updateSurface() {
        VideoRenderer renderer = (VideoRenderer) this.payload;
        // An output surface must already be set, because the frame event reports it.
        StateChecks.checkNotNull(renderer.outputSurface);
        AnalyticsManager dispatcher = renderer.eventDispatcher;
        Surface surface = renderer.outputSurface;
        Handler handler = dispatcher.handler;
        // The event is posted only when the dispatcher has a handler. The timestamp is taken now,
        // on the calling thread, not when the task runs.
        if (handler != null) {
            long now = SystemClock.elapsedRealtime();
            handler.post(new FrameEventTask(dispatcher, surface, now, 0));
        }
        // Set even when no handler exists, so the first-frame state does not depend on anyone
        // listening.
        renderer.renderedFirstFrame = true;
    }

    @Override
    public void onMethodCall(ChannelHost channel, ChannelReply result) {
        // Kind 0 serves platform views, 1 process text, 2 Scribe and 3 sensitive content. Every
        // other kind serves spell check. Each branch first checks its delegate and returns without
        // any reply if the delegate is null.
        switch (this.kind) {

            case 0: {
                if (((PlatformViewsHandler) ((ChannelHost) this.payload).first) == null){
                    return;
                }
                String method = (String)channel.first;
                Object args = channel.second;
                switch (method) {
                    case "create":
                        {
                            Map<String, Object> argsMap = (Map<String, Object>)args;
                            // True only when the key is present and set to true. A missing key
                            // counts as false.
                            boolean hybrid = (argsMap.containsKey("hybrid") && (boolean) argsMap.get("hybrid"));
                            // When present, the raw creation parameters are wrapped without
                            // copying. When absent, null is passed on.
                            ByteBuffer params =
                                    argsMap.containsKey("params")
                                            ? ByteBuffer.wrap((byte[]) argsMap.get("params"))
                                            : null;
                            try {
                                // Direct mode is checked first and wins even when hybrid is
                                // requested. Direct and hybrid creation pass zero position and
                                // size, with modes 0 and 3. Only the texture path reads geometry.
                                if (((PlatformViewsHandler) ((ChannelHost) this.payload).first).isDirectModeEnabled()) {
                                    final CreationRequest request =
                                            new CreationRequest(
                                                    (int) argsMap.get("id"),
                                                    (String) argsMap.get("viewType"),
                                                    (double) 0,
                                                    (double) 0,
                                                    0.0,
                                                    0.0,
                                                    (int) argsMap.get("direction"),
                                                    0,
                                                    params);
                                    ((PlatformViewsHandler) ((ChannelHost) this.payload).first).createDirect(request);
                                    result.success(null);
                                } else if (hybrid) {
                                    final CreationRequest request =
                                            new CreationRequest(
                                                    (int) argsMap.get("id"),
                                                    (String) argsMap.get("viewType"),
                                                    (double) 0,
                                                    (double) 0,
                                                    0.0,
                                                    0.0,
                                                    (int) argsMap.get("direction"),
                                                    3,
                                                    params);
                                    ((PlatformViewsHandler) ((ChannelHost) this.payload).first).createHybrid(request);
                                    result.success(null);
                                } else {
                                    final boolean hybridFallback =
                                            argsMap.containsKey("hybridFallback")
                                                    && (boolean) argsMap.get("hybridFallback");
                                    final CreationRequest request =
                                            new CreationRequest(
                                                    (int) argsMap.get("id"),
                                                    (String) argsMap.get("viewType"),
                                                    argsMap.containsKey("top") ? (double) argsMap.get("top") : 0.0,
                                                    argsMap.containsKey("left") ? (double) argsMap.get("left") : 0.0,
                                                    (double) argsMap.get("width"),
                                                    (double) argsMap.get("height"),
                                                    (int) argsMap.get("direction"),
                                                    hybridFallback ? 2 : 1,
                                                    params);
                                    final long textureId = ((PlatformViewsHandler) ((ChannelHost) this.payload).first).createTexture(request);
                                    // A texture id of -2 means the view fell back to hybrid. That
                                    // is answered with null when hybridFallback was requested.
                                    // Otherwise it throws AssertionError, which is not caught
                                    // here.
                                    if (textureId == -2) {
                                        if (hybridFallback) {
                                            result.success(null);
                                        } else {
                                            throw new AssertionError(
                                                    "Platform view attempted to fall back to hybrid mode when not requested.");
                                        }
                                    } else {
                                        // Any other id is sent back as the texture id for the
                                        // view.
                                        result.success(textureId);
                                    }
                                }
                            } catch (IllegalStateException exception) {
                            // Platform-view errors carry the full stack trace as the message. The
                            // other channels below send only the exception message.
                            result.error("error", Log.getStackTraceString(exception), null);
                    }
                }
                break;
                    case "dispose":
                        {
                            Map<String, Object> argsMap = (Map<String, Object>) args;
                            try {
                                ((PlatformViewsHandler) ((ChannelHost) this.payload).first).dispose((int) argsMap.get("id"));
                                result.success(null);
                            } catch (IllegalStateException exception) {
                            result.error("error", Log.getStackTraceString(exception), null);
                    }
                }
                break;
                    case "resize":
                        {
                            Map<String, Object> argsMap = (Map<String, Object>) args;
                            // The request is built outside the try, so malformed arguments are not
                            // turned into an error reply.
                            final ResizeRequest params =
                                    new ResizeRequest(
                                            (int) argsMap.get("id"),
                                            (double) argsMap.get("width"),
                                            (double) argsMap.get("height"));
                            try {
                                ((PlatformViewsHandler) ((ChannelHost) this.payload).first).resize(params, new ResultCallback(result,0));
                            } catch (IllegalStateException exception) {
                            result.error("error", Log.getStackTraceString(exception), null);
                    }
                }
                break;

                    case "offset":
                        {
                            Map<String, Object> argsMap = (Map<String, Object>) args;
                            try {
                                ((PlatformViewsHandler) ((ChannelHost) this.payload).first).offset(
                                        (int) argsMap.get("id"), (double) argsMap.get("top"), (double) argsMap.get("left"));
                                result.success(null);
                            } catch (IllegalStateException exception) {
                            result.error("error", Log.getStackTraceString(exception), null);
                    }
                }
                break;

                    case "touch":
                        {
                            // Arguments arrive as a 16-element positional list. Elements 9 and 10
                            // are Doubles narrowed to float. Element 15 is read through Number, so
                            // an Integer or a Long both become a long.
                            List<Object> argsList = (List<Object>) args;
                            final TouchEvent params =
                                    new TouchEvent(
                                            (Integer) argsList.get(0),
                                            (Number) argsList.get(1),
                                            (Number) argsList.get(2),
                                            (Integer) argsList.get(3),
                                            (Integer) argsList.get(4),
                                            argsList.get(5),
                                            argsList.get(6),
                                            (Integer) argsList.get(7),
                                            (Integer) argsList.get(8),
                                            (float) ((Double) argsList.get(9)).doubleValue(),
                                            (float) ((Double) argsList.get(10)).doubleValue(),
                                            (Integer) argsList.get(11),
                                            (Integer) argsList.get(12),
                                            (Integer) argsList.get(13),
                                            (Integer) argsList.get(14),
                                            ((Number) argsList.get(15)).longValue());
                            try {
                                ((PlatformViewsHandler) ((ChannelHost) this.payload).first).touch(params);
                                result.success(null);
                            } catch (IllegalStateException exception) {
                            result.error("error", Log.getStackTraceString(exception), null);
                    }
                }
                    break;
                    case "setDirection":
                        {
                            Map<String, Object> argsMap = (Map<String, Object>) args;
                            // id and direction are unboxed before the try, so missing values fail
                            // outside the error reply.
                            int id = (int) argsMap.get("id");
                            int direction = (int) argsMap.get("direction");
                            try {
                                ((PlatformViewsHandler) ((ChannelHost) this.payload).first).setDirection(id, direction);
                                result.success(null);
                            } catch (IllegalStateException exception) {
                            result.error("error", Log.getStackTraceString(exception), null);
                    }
                }
                    break;
                    case "clearFocus":
                    {
                        // The argument is the bare view id, not a map.
                        final int id = (int) args;
                        try {
                            ((PlatformViewsHandler) ((ChannelHost) this.payload).first).clearFocus(id);
                            result.success(null);
                        } catch (IllegalStateException exception) {
                            result.error("error", Log.getStackTraceString(exception), null);
                        }
                    }
                    break;
                    case "synchronizeToNativeViewHierarchy":
                        {
                            // The argument is a bare boolean, not a map.
                            final boolean yes = (boolean) args;
                            try {
                                ((PlatformViewsHandler) ((ChannelHost) this.payload).first).synchronizeToNativeViewHierarchy(yes);
                                result.success(null);
                            } catch (IllegalStateException exception) {
                                result.error("error", Log.getStackTraceString(exception), null);
                            }
                        }
                    break;
                    default:
                        // Any method name not listed gets notImplemented, so the Dart side can
                        // tell an unknown call from a failure.
                        result.notImplemented();
                }

                break;
            }

            case 1: {
                if (((ProcessTextHandler) ((ChannelHost) this.payload).first) ==null) {
                        return;
                    }

                String method = (String)channel.first;
                Object arguments = channel.second;
                switch (method) {
                    case "ProcessText.processTextAction":
                        {
                            try {
                                // The list holds the action id, the request id and the read-only
                                // flag, in that order. result is passed on to processTextAction,
                                // so no reply is sent here on success.
                                ArrayList<Object> args = (ArrayList<Object>) arguments;
                                String processTextActionString = (String) args.get(0);
                                String id = (String) args.get(1);
                                boolean readonly = (boolean) args.get(2);
                                ((ProcessTextHandler) ((ChannelHost) this.payload).first)
                                        .processTextAction(processTextActionString, id, readonly, result);
                            } catch (IllegalStateException exception) {
                            result.error(
                                    "error", exception.getMessage(), null);
                        }
                    }
                    break;
                    case "ProcessText.queryTextActions":
                        {
                            try {
                                // Text actions are queried and answered synchronously.
                                result.success(
                                        ((ProcessTextHandler) ((ChannelHost) this.payload).first).queryTextActions());
                            } catch (IllegalStateException exception) {
                                result.error("error", exception.getMessage(), null);
                        }
                    }
                        break;
                    default:
                        result.notImplemented();
                }
                break;
            }

            case 2: {
                if (((io.flutter.plugin.editing.g_2) ((ChannelHandler) this.payload).delegate) == null) {
                        return;
                    }

                String method = (String) channel.first;
                switch (method) {
                    case "Scribe.isFeatureAvailable":
                        {
                            try {
                                result.success(((io.flutter.plugin.editing.g_2) ((ChannelHandler) this.payload).delegate).a());
                            } catch (IllegalStateException exception) {
                                result.error("error", exception.getMessage(), null);
                            }
                        }
                        break;
                    case "Scribe.startStylusHandwriting":
                        {
                            // Checked before the delegate is touched. Below API level 33, the call
                            // is answered with an error, and break leaves the inner switch.
                            if (Build.VERSION.SDK_INT < 33) {
                                result.error(
                                        "error", "Requires API level 33 or higher.", null);
                                break;
                            }
                            try {
                                ((io.flutter.plugin.editing.g_2) ((ChannelHandler) this.payload).delegate).c();
                                result.success(null);
                            } catch (IllegalStateException exception) {
                            result.error(
                                    "error", exception.getMessage(), null);
                        }
                    }
                    break;
                    case "Scribe.isStylusHandwritingAvailable":
                        {
                            // Requires API level 34, one level higher than starting handwriting.
                            if (Build.VERSION.SDK_INT < 34) {
                                result.error(
                                        "error", "Requires API level 34 or higher.", null);
                                break;
                            }
                            try {
                                result.success(((io.flutter.plugin.editing.g_2) ((ChannelHandler) this.payload).delegate).b());
                            } catch (IllegalStateException exception) {
                            result.error(
                                    "error", exception.getMessage(), null);
                        }
                    }
                        break;
                    default:
                        result.notImplemented();
                }
                break;
            }

            case 3: {
                if (((SensitiveContentHandler) ((ChannelHandler) this.payload).delegate) == null) {
                        return;
                    }
                int contentSensitivityIndex;
                String method = (String) channel.first;
                    switch (method) {
                        case "SensitiveContent.isSupported":
                            {
                                ((SensitiveContentHandler) ((ChannelHandler) this.payload).delegate).getClass();
                                // The answer depends only on the platform level (35 or higher),
                                // not on the delegate.
                                result.success(
                                        Build.VERSION.SDK_INT >= 35);
                            }
                            break;
                            case "SensitiveContent.getContentSensitivity":
                            {
                                try {
                                    int contentSensitivity =
                                            ((SensitiveContentHandler) ((ChannelHandler) this.payload).delegate).getContentSensitivity();
                                    // Values 0, 1 and 2 pass through unchanged. Every other value
                                    // is reported as index 3: for example, a delegate value of 7
                                    // replies 3.
                                    switch (contentSensitivity) {
                                        case 0:
                                            {
                                                contentSensitivityIndex = 0;
                                            }
                                            break;
                                        case 1:
                                            {
                                                contentSensitivityIndex = 1;
                                            }
                                            break;
                                        case 2:
                                            {
                                                contentSensitivityIndex = 2;
                                            }
                                            break;
                                        default:
                                            {
                                                contentSensitivityIndex = 3;
                                            }
                                    }
                                    result.success(contentSensitivityIndex);
                                } catch (
                                        IllegalStateException | IllegalArgumentException exception) {
                                    result.error(
                                            "error", exception.getMessage(), null);
                                }
                            }
                            break;
                            case "SensitiveContent.setContentSensitivity":
                            {
                                // Unboxed outside the try, so a non-integer or null argument does
                                // not become an error reply.
                                final int contentSensitivityIndex0 =
                                        (int) channel.second;
                                try {
                                    final int contentSensitivity;
                                    switch (contentSensitivityIndex0) {
                                        case 0:
                                            {
                                                contentSensitivity = 0;
                                            }
                                            break;
                                        case 1:
                                            {
                                                contentSensitivity = 1;
                                            }
                                            break;
                                        case 2:
                                            {
                                                contentSensitivity = 2;
                                            }
                                            break;
                                        default:
                                            // An unknown index (for example 5) goes to Errors.fail
                                            // with a message naming it. The 0 assigned next is
                                            // used only if that call returns normally.
                                            Errors.fail(Messages.format(contentSensitivityIndex0,
                                                            "contentSensitivityIndex ", " not known to the SensitiveContentChannel."));
                                            contentSensitivity = 0;
                                    }
                                    ((SensitiveContentHandler) ((ChannelHandler) this.payload).delegate).setContentSensitivity(contentSensitivity);
                                    result.success(null);
                                } catch (
                                        IllegalStateException | IllegalArgumentException exception) {
                                    result.error(
                                            "error", exception.getMessage(), null);
                                }
                            }
                                break;
                            default:
                                result.notImplemented();
                        }
                break;
            }

            default: {
                // Every kind not matched above ends up here, including kinds set up for other
                // interfaces. Those would fail at the ChannelHandler cast.
                if (((io.flutter.plugin.editing.h_2) ((ChannelHandler) this.payload).delegate) ==null) {
                        return;
                    }

                String method = (String) channel.first;
                Object arguments = channel.second;
                switch (method) {
                    case "SpellCheck.initiateSpellCheck":
                        {
                            try {
                                // The list holds the locale tag, then the text. result is passed
                                // to the delegate, so no reply is sent from here on success.
                                ArrayList<Object> args = (ArrayList<Object>) arguments;
                                String localeTag = (String) args.get(0);
                                String text = (String) args.get(1);
                                ((io.flutter.plugin.editing.h_2) ((ChannelHandler) this.payload).delegate)
                                        .a(localeTag, text, result);
                            } catch (IllegalStateException exception) {
                            result.error(
                                    "error", exception.getMessage(), null);
                        }
                    }
                    break;
                    default:
                        result.notImplemented();
                }
                break;
            }
        }
    }
}
