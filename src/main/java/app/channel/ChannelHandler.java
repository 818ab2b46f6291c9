/*
 * Routes Flutter platform-channel calls, Google location-client calls, pointer-icon, localization,
 * content-sensitivity, restoration and text-input requests through one class. The kind field picks
 * the behavior, and the single delegate field holds the object that most methods cast to.
 * Constructors either register a MethodChannel and leave delegate null, build a delegate from the
 * kind or a Context, or take one directly. An instance must only receive calls that match how it
 * was built; otherwise the cast throws ClassCastException. Location requests pass from
 * LocationSettings through toLocationRequest into the LocationClient, and last-location answers
 * return through onLastLocation or onLocationError.
 */
package app.channel;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.WorkSource;
import android.util.Log;
import android.view.PointerIcon;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.location.LocationRequest;

import api.CallBuilder;
import api.ResultTask;
import app.connection.Checks;
import app.connection.RequestPayload;
import app.maplibre.bridge.ChannelHost;
import app.maplibre.bridge.EventSink;
import app.maplibre.bridge.EventSource;
import app.maplibre.bridge.LocationSettings;
import app.maplibre.bridge.CallbackWrapper;
import app.maplibre.plugin.Coordinates;
import app.maplibre.bridge.ListenerWrapper;
import app.maplibre.plugin.SnapshotState;
import binder.ParcelWriter;
import binder.RemoteProxy;
import client.ApiClient;
import client.ClientSettings;
import client.DefaultOptions;
import collection.CompactMap;
import completion.TaskResult;
import concurrent.BaseFuture;
import concurrent.FailureValue;
import continuations.ResumeHandle;
import coroutines.CoroutineIntrinsics;
import embedding.HostView;
import embedding.LookupMap;
import embedding.TaskCallFactory;
import errors.Reporter;
import executors.ThreadExecutor;
import features.LocationFeatures;
import flow.Collector;
import flow.FlowValue;
import functions.StateFunction;
import fused.LocationClient;
import handlers.EnvelopeHandler;
import io.flutter.plugin.editing.j_2;
import io.flutter.plugin.editing.k_2;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Objects;
import java.util.WeakHashMap;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import localization.Localization;
import location.LocationApi;
import location.Priorities;
import location.UpdateListener;
import messaging.CallHandler;
import messaging.JsonCallCodec;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import pointer.PointerIconHost;
import reflect.ChannelListener;
import restoration.RestorationState;
import results.ResultFuture;
import sensitive.ContentSensitivity;
import service.ServiceClient;
import service.ServiceProxy;
import store.Dispatcher;
import store.Envelope;
import store.ForwardingCollector;
import store.MessageHandler;
import streams.SourceFlow;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import tasks.TaskExecutors;
import textinput.TextInputTarget;
import transforms.UpdateTransform;
import io.flutter.plugin.common.BinaryMessenger;
import viewcompat.InsetsAccess;
import viewcompat.InsetsCompat;
import viewcompat.ViewCompatState;

public final class ChannelHandler implements CallHandler, Collector, MessageHandler, Dispatcher, ChannelListener, ResultTask, EventSource, EventSink {
    /**
     * Drives the switch-based methods: handleTextInput treats 0 as restoration and every other
     * value as text input, the location callbacks treat 22 apart from the rest, and the Context
     * constructor fixes 21.
     */
    public final int kind;
    /**
     * Its runtime type depends on the constructor and kind; it stays null after the messenger
     * constructor and for kind 16, so methods that cast it must not be called on those instances.
     */
    public Object delegate;

    /**
     * Registers a MethodChannel whose calls go to a ChannelCallHandler built around this instance.
     * Kind 2 uses 3 on the sensitive-content channel, kind 3 uses 4 on the spell-check channel,
     * and any other kind uses 2 on the scribe channel, the only one with the JSON codec.
     */
    public ChannelHandler(BinaryMessenger messenger, int kind) {
        this.kind = kind;
        switch (kind) {
            case 2: {
                ChannelCallHandler callHandler = new ChannelCallHandler(3, this);
                new MethodChannel(messenger, "flutter/sensitivecontent", StandardMethodCodec.INSTANCE).setCallHandler(callHandler);
                return;
            }
            case 3: {
                ChannelCallHandler callHandler = new ChannelCallHandler(4, this);
                new MethodChannel(messenger, "flutter/spellcheck", StandardMethodCodec.INSTANCE).setCallHandler(callHandler);
                return;
            }
            default: {
                ChannelCallHandler callHandler = new ChannelCallHandler(2, this);
                new MethodChannel(messenger, "flutter/scribe", JsonCallCodec.INSTANCE).setCallHandler(callHandler);
                return;
            }
        }
    }

    /**
     * Kind 19 gets a ContentSensitivity for setSensitive. Kinds other than 16 and 19 get a
     * synchronized CompactMap, so every access through the wrapper is serialized on one lock.
     */
    public ChannelHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 16:
                break;
            case 19:
                this.delegate = new ContentSensitivity();
                break;
            default:
                this.delegate = Collections.synchronizedMap(new CompactMap(0));
                break;
        }
    }
    /**
     * The LocationClient built here is what requestUpdates, removeUpdates and getLastLocation cast
     * delegate back to.
     */
    public ChannelHandler(Context c) {
        this.kind = 21;
        int i = LocationApi.API_ID;
        this.delegate = new LocationClient(c, LocationClient.API, DefaultOptions.NONE, ClientSettings.DEFAULT);
    }
    /**
     * The caller must pair kind with a delegate of the type that kind's methods cast to, e.g. 22
     * with a SnapshotState or another location kind with a MethodChannel.Result.
     */
    public ChannelHandler(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    private final void ignoreError(Exception exception) {
    }
    
    @Override
    public final Object decode(StateFunction transform, ResumeHandle continuation) {
        // Wraps the transform in an UpdateTransform before forwarding, so the delegate Dispatcher
        // decides the result or suspension.
        UpdateTransform updateTransform = new UpdateTransform(transform, null, 0);
        return ((Dispatcher) this.delegate).decode(updateTransform, continuation);
    }
    
    @Override
    public final void accept(Object obj, Object obj2) {
        // Sends the stored RequestPayload to the remote service in one parcel, with the interface
        // token written first so the descriptor precedes the payload. The completion source gets
        // null as soon as send returns, without reading any reply.
        TaskCompletionSource resultCompleter = (TaskCompletionSource) obj2;
        RemoteProxy proxy = (ServiceProxy) ((ServiceClient) obj).getService();
        final RequestPayload payload = (RequestPayload) this.delegate;
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(proxy.descriptor);
        ParcelWriter.write(obtain, payload);
        proxy.send(obtain);
        resultCompleter.setResult(null);
    }
    
    @Override
    public final void onLocationError(final Exception exception) {
        // Kind 22 drops the failure. Other kinds answer the pending result with
        // LOCATION_ENGINE_FAILURE, so a message "timeout" arrives as "Failed to get last location:
        // timeout".
        switch (this.kind) {
            case 22:
                break;
            default:
                final MethodChannel.Result resultSink = (MethodChannel.Result) this.delegate;
                final StringBuilder sb = new StringBuilder("Failed to get last location: ");
                sb.append(exception.getMessage());
                resultSink.error("LOCATION_ENGINE_FAILURE", sb.toString(), null);
                break;
        }
    }
   
    @Override
    public final void requestUpdates(final LocationSettings settings, final Object listener, final Looper looper) {
        final UpdateListener updateListener = (UpdateListener) listener;
        // Converting first means invalid settings throw from the argument checks in
        // toLocationRequest before the client is touched.
        final LocationRequest locationRequest = toLocationRequest(settings);
        ((LocationClient) this.delegate).requestUpdates(locationRequest, updateListener, looper);
    }
    
    @Override
    public final Object createEventSink(EventSink eventSink) {
        // Does not read delegate, so it works for any kind; each call returns a new wrapper.
        return new ListenerWrapper(eventSink);
    }
    
    @Override
    public Object emitEvent(final FlowValue flowValue, final Continuation continuation) {
        // If collection suspends, the marker is returned unchanged so the coroutine resumes later;
        // any other outcome is reported as Unit.
        final Object e = ((SourceFlow) this.delegate).collect(new ForwardingCollector(flowValue, 0), continuation);
        return (e == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) ? e : Unit.INSTANCE;
    }
    
    @Override
    public final Object createEnumSet() {
        // delegate must be a ParameterizedType whose first argument is a Class, so EnumSet<Color>
        // yields an empty EnumSet of Color. A raw type, or an argument that is a wildcard or type
        // variable, goes to Reporter.fail, and null follows if that call returns.
        final Type type = (Type) this.delegate;
        if (!(type instanceof ParameterizedType)) {
            Reporter.fail("Invalid EnumSet type: ", type);
        } else {
            final Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (type2 instanceof Class) {
                return EnumSet.noneOf((Class) type2);
            }
            Reporter.fail("Invalid EnumSet type: ", type);
        }
        return null;
    }
    
    @Override
    public final void removeUpdates(final Object o) {
        final UpdateListener updateListener = (UpdateListener) o;
        // A null listener is skipped, so callers may pass null when nothing was registered.
        if (updateListener != null) {
            ((LocationClient) this.delegate).removeUpdates(updateListener);
        }
    }

    @Override
    public final void onLastLocation(TaskResult task) {
        // Kind 22 hands the result, possibly null, straight to SnapshotState. Other kinds reply
        // with a Coordinates of latitude and longitude, or with LOCATION_UNAVAILABLE when the task
        // produced no location.
        switch (this.kind) {
            case 22:
                ((SnapshotState) this.delegate).updateLocation(task.getResult());
                return;
            default:
                Location c = task.getResult();
                MethodChannel.Result resultSink = (MethodChannel.Result) this.delegate;
                if (c != null) {
                    resultSink.success(new Coordinates(c.getLatitude(), c.getLongitude()));
                } else {
                    resultSink.error("LOCATION_UNAVAILABLE", "Last location is not available", null);
                }
                return;
        }
    }

    @Override
    public final Collector getPlatform() {
        return ((Dispatcher) this.delegate).getPlatform();
    }
    
    @Override
    public final void getLastLocation(final EventSink eventSink) {
        // Runs a task call for the last-location feature on the LocationClient. Success and
        // failure each get their own CallbackWrapper around the same sink on the default executor,
        // so both outcomes reach eventSink.
        final ApiClient client = (LocationClient) this.delegate;
        final CallBuilder builder = TaskCallFactory.newBuilder();
        builder.features = LocationFeatures.LAST_LOCATION;
        builder.methodKey = 2414;
        final Task task = client.execute(0, builder.build());
        final CallbackWrapper callbackWrapper = new CallbackWrapper(eventSink);
        final ThreadExecutor executor = TaskExecutors.DEFAULT;
        task.addSuccessListener(executor, callbackWrapper);
        Objects.requireNonNull(eventSink);
        task.addFailureListener(executor, new CallbackWrapper(eventSink));
    }
    
    /**
     * Builds a LocationRequest by mapping the priority, validating each numeric field through
     * Checks, and deriving the minimum interval and the delay bound.
     */
    public static LocationRequest toLocationRequest(final LocationSettings translatedSettings) {
        // Map the MapLibre priority onto a LocationRequest priority.
        final int priority = translatedSettings.priority;
        int googlePriority;
        // Priorities 0 through 3 map to 100, 102, 104 and 105 in order. Any other value, e.g. 7,
        // logs a warning and uses 102.
        if (priority == 0) {
            googlePriority = 100;
        } else if (priority == 1) {
            googlePriority = 102;
        } else if (priority == 2) {
            googlePriority = 104;
        } else if (priority == 3) {
            googlePriority = 105;
        } else {
            Log.w("GMSLocationEngine", "Unknown MapLibre priority: " + priority + ". Defaulting to BALANCED_POWER_ACCURACY.");
            googlePriority = 102;
        }

        // Interval between location updates in milliseconds.
        final long intervalMillis = translatedSettings.interval;
        // A negative interval throws before anything is built; only after that is the mapped
        // priority checked by Priorities.validate.
        Checks.checkArgument("intervalMillis must be greater than or equal to 0", intervalMillis >= 0L);
        Priorities.validate(googlePriority);

        final long minimumUpdateIntervalMillis = translatedSettings.fastestInterval;
        // -1 is let through as the implicit-minimum marker named in the message; any other
        // negative fastest interval throws.
        Checks.checkArgument("minUpdateIntervalMillis must be greater than or equal to 0, or IMPLICIT_MIN_UPDATE_INTERVAL", minimumUpdateIntervalMillis == -1L || minimumUpdateIntervalMillis >= 0L);

      final float minimumUpdateDistanceMeters = translatedSettings.displacement;
      // A negative displacement throws here; zero is allowed.
      Checks.checkArgument("minUpdateDistanceMeters must be greater than or equal to 0", minimumUpdateDistanceMeters >= 0.0f);

      // Stays 0 unless maxWaitTime is positive, so a zero or negative wait time leaves no delay of
      // its own.
      long updateDelayMillis = 0L;

      // Maximum wait time in milliseconds for location updates.
      final long maxUpdateDelayMillis = translatedSettings.maxWaitTime;
      if (maxUpdateDelayMillis > updateDelayMillis) {
         Checks.checkArgument("maxUpdateDelayMillis must be greater than or equal to 0", maxUpdateDelayMillis >= updateDelayMillis);
         updateDelayMillis = maxUpdateDelayMillis;
      }

      long calculatedMinUpdateIntervalMillis;
      // For every priority except 105, the minimum interval is capped at the interval: fastest
      // 10000 with interval 5000 gives 5000, and -1 stays -1. For 105 the fastest interval passes
      // through unchanged.
      if (googlePriority != 105) {
         calculatedMinUpdateIntervalMillis = Math.min(minimumUpdateIntervalMillis, intervalMillis);
      } else {
         calculatedMinUpdateIntervalMillis = minimumUpdateIntervalMillis;
      }

        // The delay argument is never below the interval, so maxWaitTime 0 with interval 5000
        // gives 5000. Apart from the displacement, the later arguments are constants.
        return new LocationRequest(
                googlePriority,
                intervalMillis,
                calculatedMinUpdateIntervalMillis,
                Math.max(updateDelayMillis, intervalMillis),
                Long.MAX_VALUE,
                Long.MAX_VALUE,
                Integer.MAX_VALUE,
                minimumUpdateDistanceMeters,
                true,
                -1L,
                0,
                0,
                false,
                new WorkSource(null),
                null
        );
    }
    
    public final void setPointerIcon(final String s) {
        // delegate must be a ChannelHost whose value is a PointerIconHost that is also a HostView,
        // because its Context is needed to load the system icon.
        final PointerIconHost host = (PointerIconHost) ((ChannelHost) this.delegate).value;
        // Serves both as the value for "basic" and as the fallback for names missing from the
        // table.
        final Integer basicIcon = 1000;
        // Cursor names are mapped to system pointer icon types once and cached.
        if (ChannelHost.cursorIcons == null) {
            // The table lives in a static field on ChannelHost, so every instance shares it once
            // built. Several names share a value, e.g. move reuses the allScroll value and noDrop
            // reuses the forbidden value.
            final LookupMap icons = new LookupMap(4);
            icons.put("alias", 1010);
            final Integer allScrollIcon = 1013;
            icons.put("allScroll", allScrollIcon);
            icons.put("basic", basicIcon);
            icons.put("cell", 1006);
            icons.put("click", 1002);
            icons.put("contextMenu", 1001);
            icons.put("copy", 1011);
            final Integer forbiddenIcon = 1012;
            icons.put("forbidden", forbiddenIcon);
            icons.put("grab", 1020);
            icons.put("grabbing", 1021);
            icons.put("help", 1003);
            icons.put("move", allScrollIcon);
            icons.put("none", 0);
            icons.put("noDrop", forbiddenIcon);
            icons.put("precise", 1007);
            icons.put("text", 1008);
            final Integer horizontalResizeIcon = 1014;
            icons.put("resizeColumn", horizontalResizeIcon);
            final Integer verticalResizeIcon = 1015;
            icons.put("resizeDown", verticalResizeIcon);
            final Integer upRightResizeIcon = 1016;
            icons.put("resizeDownLeft", upRightResizeIcon);
            final Integer upLeftResizeIcon = 1017;
            icons.put("resizeDownRight", upLeftResizeIcon);
            icons.put("resizeLeft", horizontalResizeIcon);
            icons.put("resizeLeftRight", horizontalResizeIcon);
            icons.put("resizeRight", horizontalResizeIcon);
            icons.put("resizeRow", verticalResizeIcon);
            icons.put("resizeUp", verticalResizeIcon);
            icons.put("resizeUpDown", verticalResizeIcon);
            icons.put("resizeUpLeft", upLeftResizeIcon);
            icons.put("resizeUpRight", upRightResizeIcon);
            icons.put("resizeUpLeftDownRight", upLeftResizeIcon);
            icons.put("resizeUpRightDownLeft", upRightResizeIcon);
            icons.put("verticalText", 1009);
            icons.put("wait", 1004);
            icons.put("zoomIn", 1018);
            icons.put("zoomOut", 1019);
            ChannelHost.cursorIcons = icons;
        }
        // An unknown name such as "sparkle" resolves to 1000, the same icon as "basic".
        final int iconType = (Integer) ChannelHost.cursorIcons.getOrDefault(s, basicIcon);
        host.setPointerIcon(PointerIcon.getSystemIcon(((HostView) host).getContext(), iconType));
    }
    
    public final void setSensitive(final int n, final boolean b) {
        final ContentSensitivity sensitivity = (ContentSensitivity) this.delegate;
        // Only true marks the id; false does nothing, and this method never clears an earlier
        // mark.
        if (b) {
            sensitivity.markSensitive(n);
        }
    }
    
    /**
     * Looks up string resource s, optionally under locale s2. The lookup goes through a
     * configuration context that copies the current configuration and swaps only the locale; a
     * null s2 uses the base context as it is.
     */
    public final String getLocalizedString(final String s, final String s2) {
        final Context b = ((Localization) this.delegate).context;
        Context createConfigurationContext = b;
        if (s2 != null) {
            final Locale a = Localization.localeFromString(s2);
            final Configuration configuration = new Configuration(b.getResources().getConfiguration());
            configuration.setLocale(a);
            createConfigurationContext = b.createConfigurationContext(configuration);
        }
        // The package name comes from the base context, while the resources come from the
        // localized context.
        final String packageName = b.getPackageName();
        final int identifier = createConfigurationContext.getResources().getIdentifier(s, "string", packageName);
        // getIdentifier yields 0 when no string of that name exists, which becomes a null return.
        if (identifier != 0) {
            return createConfigurationContext.getResources().getString(identifier);
        }
        return null;
    }
    
    public final void completeExceptionally(final Exception ex) {
        final ResultFuture future = (ResultFuture) this.delegate;
        final FailureValue failure = new FailureValue(ex);
        // Compare-and-set from null means only the first completion wins; a future that already
        // holds a value keeps it, and only the winning call runs BaseFuture.complete.
        if (BaseFuture.ATOMIC.compareAndSetValue(future, null, failure)) {
            BaseFuture.complete(future);
        }
    }
    
    @Override
    public final Object handleMessage(final Envelope envelope) {
        return ((EnvelopeHandler) this.delegate).handle(envelope);
    }
    
    @Override
    public final void handleTextInput(final ChannelHost call, final ChannelReply channelReply) {
        // Kind 0 serves restoration get and put calls against a RestorationState. Any other kind
        // dispatches TextInput calls to the object in the host's tag.
        switch (this.kind) {
            case 0:
                final RestorationState h = (RestorationState) this.delegate;
                final String s = (String) call.tag;
                final Object value = call.value;
                // A get records that data was requested. While the state is available and not
                // busy, the reply is parked in pendingReply for later; otherwise the stored bytes
                // are decoded and sent at once.
                if (s.equals("get")) {
                    h.getRequested = true;
                    if (!h.busy && h.available) {
                        h.pendingReply = channelReply;
                        break;
                    }
                    channelReply.success(RestorationState.decodeData((byte[]) h.data));
                    break;
                }
                else if (s.equals("put")) {
                    // put replaces the stored bytes and replies with null.
                    h.data = (byte[]) value;
                    channelReply.success((Object) null);
                    break;
                }
                else {
                    channelReply.notImplemented();
                    break;
                }
            default:
                final ChannelHost channelHost = (ChannelHost) this.delegate;
                // With no tag object, the call returns without replying at all.
                if (((j_2) channelHost.tag) == null) {
                    break;
                }
                final String s2 = (String) call.tag;
                final Object value2 = call.value;
                switch (s2) {
                    case "TextInput.setEditingState":
                        try {
                            ((j_2) channelHost.tag).d(EditingState.parseState((JSONObject) value2));
                            channelReply.success(null);
                            break;
                        } catch (JSONException error) {
                            channelReply.error("error", error.getMessage(), null);
                            break;
                        }
                        case "TextInput.finishAutofillContext":
                            ((j_2) channelHost.tag).a((Boolean) value2);
                            channelReply.success(null);
                            break;
                        case "TextInput.requestAutofill":
                            k_2.b(((j_2) channelHost.tag).a);
                            channelReply.success(null);
                            break;
                        case "TextInput.clearClient": {
                            k_2 j = ((j_2) channelHost.tag).a;
                            View view = j.a;
                            // Skipped while the target type is 3, the value setPlatformViewClient
                            // assigns for virtual-display views. Otherwise the target is reset to
                            // type 1 with id 0.
                            if (j.e.targetType != 3) {
                                j.h.e(j);
                                j.f();
                                j.f = null;
                                j.g(null);
                                j.e = new TextInputTarget(1, 0);
                                j.m = null;
                                WeakHashMap insetsCache = ViewCompatState.insetsCache;
                                InsetsCompat insets = InsetsAccess.rootInsets(view);
                                // Restart input only while the IME is not visible.
                                if (insets != null && !insets.impl.isVisible(8)) {
                                    j.b.restartInput(view);
                                }
                            }
                            channelReply.success(null);
                            break;
                        }
                        case "TextInput.sendAppPrivateCommand":
                            try {
                                JSONObject jSONObject = (JSONObject) value2;
                                String string = jSONObject.getString("action");
                                String string2 = jSONObject.getString("data");
                                Bundle bundle = null;
                                // An empty data string sends a null bundle. A missing action or
                                // data key makes getString throw and the call answers with an
                                // error.
                                if (string2 != null && !string2.isEmpty()) {
                                    bundle = new Bundle();
                                    bundle.putString("data", string2);
                                }
                                k_2 target = ((j_2) channelHost.tag).a;
                                target.b.sendAppPrivateCommand(target.a, string, bundle);
                                channelReply.success(null);
                                break;
                            } catch (JSONException e5) {
                                channelReply.error("error", e5.getMessage(), null);
                                break;
                            }
                        case "TextInput.hide": {
                            k_2 target = ((j_2) channelHost.tag).a;
                            // Type 4 is what setPlatformViewClient assigns without a virtual
                            // display; for it, hideSoftInputFromWindow is not called.
                            if (target.e.targetType == 4) {
                                target.f();
                            } else {
                                View view = target.a;
                                target.f();
                                target.b.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                            }
                            channelReply.success(null);
                            break;
                        }
                        case "TextInput.show": {
                            k_2 target = ((j_2) channelHost.tag).a;
                            InputMethodManager inputMethodManager = target.b;
                            View view = target.a;
                            TextInputConfig config = target.f;
                            // A configuration whose textKind is 11 hides the keyboard instead of
                            // showing it. Otherwise the view takes focus first, because
                            // showSoftInput acts on the focused view.
                            if (config != null && config.inputType.textKind == 11) {
                                target.f();
                                inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                            } else {
                                view.requestFocus();
                                inputMethodManager.showSoftInput(view, 0);
                            }
                            channelReply.success(null);
                            break;
                        }
                        case "TextInput.setClient":
                            try {
                                // Expects an array of client id and configuration object, e.g. [3,
                                // {...}]. A missing element, or a failure while parsing the
                                // configuration, answers with an error.
                                JSONArray jSONArray = (JSONArray) value2;
                                ((j_2) channelHost.tag).b(jSONArray.getInt(0), TextInputConfig.parseConfig(jSONArray.getJSONObject(1)));
                                channelReply.success(null);
                                break;
                            } catch (JSONException | NoSuchFieldException e6) {
                                channelReply.error("error", e6.getMessage(), null);
                                break;
                            }
                        case "TextInput.setEditableSizeAndTransform":
                            try {
                                JSONObject jSONObject2 = (JSONObject) value2;
                                double d = jSONObject2.getDouble("width");
                                double d2 = jSONObject2.getDouble("height");
                                JSONArray jSONArray2 = jSONObject2.getJSONArray("transform");
                                // Exactly the first 16 numbers of transform are read in order;
                                // fewer makes getDouble throw and the call answers with an error.
                                double[] dArr = new double[16];
                                for (int i = 0; i < 16; i++) {
                                    dArr[i] = jSONArray2.getDouble(i);
                                }
                                ((j_2) channelHost.tag).c(d, d2, dArr);
                                channelReply.success(null);
                                break;
                            } catch (JSONException e7) {
                                channelReply.error("error", e7.getMessage(), null);
                                break;
                            }
                        case "TextInput.setPlatformViewClient":
                            try {
                                JSONObject jSONObject3 = (JSONObject) value2;
                                int i2 = jSONObject3.getInt("platformViewId");
                                // usesVirtualDisplay defaults to false. The virtual-display path
                                // focuses the view and restarts input under type 3; the other path
                                // records type 4 without restarting input.
                                boolean optBoolean = jSONObject3.optBoolean("usesVirtualDisplay", false);
                                k_2 a4 = ((j_2) channelHost.tag).a;
                                View view3 = a4.a;
                                if (optBoolean) {
                                    view3.requestFocus();
                                    a4.e = new TextInputTarget(3, i2);
                                    a4.b.restartInput(view3);
                                    a4.i = false;
                                } else {
                                    a4.e = new TextInputTarget(4, i2);
                                    a4.j = null;
                                }
                                channelReply.success(null);
                                break;
                            } catch (JSONException e8) {
                                channelReply.error("error", e8.getMessage(), null);
                                break;
                            }
                        default:
                            // Any method name not handled above gets notImplemented.
                            channelReply.notImplemented();
                            break;
                }
        }
    }
}
