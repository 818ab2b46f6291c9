/*
 * Packs many kinds of deferred work into one Runnable: each instance holds a variant number and up
 * to three operands, and run() casts the operands to the types that variant expects and carries it
 * out. The variants dispatch car-host calls against a lifecycle or a done callback, forward calls
 * over Flutter method channels, update a playback queue tracker, schedule transport events on a
 * named backend, and handle Firebase messaging work (intent handling, token deletion, background
 * message routing). They also report MapLibre offline manager and region results to their
 * callbacks after deactivating objects the manager or region holds. Operands are final and set
 * once by a constructor, so the caller must pair each variant number with operands of the matching
 * types, or run() fails on a cast.
 */
package androidx.car.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.util.Pair;

import androidx.car.app.IOnDoneCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import app.ServiceLookup;

import io.flutter.plugin.common.MethodChannel;

import checks.NullChecks;

import collect.FrozenList;
import collect.ListBuilder;
import collect.PackedList;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import concurrent.WorkExecutor;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingReceiver;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.logging.Logger;

import mapplugin.CacheCallback;
import mapplugin.CreateCallback;
import mapplugin.ManagerCallback;
import mapplugin.MergeCallback;
import mapplugin.OfflineChannel;
import mapplugin.StorageCallback;
import mapplugin.UpdateCallback;

import messaging.AppMetadata;
import messaging.ExecutorFactory;
import messaging.IncomingMessage;
import messaging.MessageStore;
import messaging.ResponseStep;
import messaging.TokenStep;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionStatus;
import org.maplibre.android.storage.FileSource;

import pending.HandlerStatus;
import pending.PendingMessages;

import pl.melmevo.offline.MainActivity;

import player.PlayerCore;
import player.SourceRegistry;

import runners.IndexedRunnable;

import serialization.SerializationException;

import source.PeriodId;
import source.SourceEventListener;

import com.google.android.gms.tasks.Task;

import timeline.PeriodInfo;

import transport.TransportEvent;

public final class ChannelCallTask implements Runnable {
    /**
     * Variant number that run() switches on; 0 to 25 select a listed case, and every other value
     * falls to the default branch, which formats an offline region with its metadata.
     */
    public final int m;
    /**
     * First operand, read as 'first' in run(): the receiver in most variants, such as the
     * lifecycle, channel, manager, region or scheduler.
     */
    public final Object p;
    /**
     * Second operand: the callback, argument payload, intent or builder, depending on the variant.
     */
    public final Object o;
    /**
     * Third operand: in the channel variants the method name, in the offline variants the error
     * text or result passed to the callback.
     */
    public final Object n;
    /** Variant 6's schedule callback, told how scheduling ended; null for other variants. */
    public final scheduling.ScheduleCallback scheduleCallback;

    /**
     * Always builds variant 6: scheduler, target and event are the operands, and the schedule
     * callback is kept for run() to report to.
     */
    public ChannelCallTask(runtime.EventScheduler scheduler, transport.TransportTarget target, scheduling.ScheduleCallback scheduleCallback, TransportEvent event) {
        this.m = 6;
        this.p = scheduler;
        this.o = target;
        this.n = event;
        this.scheduleCallback = scheduleCallback;
    }

    @Override
    public final void run() {
        // Fields are copied into locals once; ok starts true and is cleared by variant 0 when the
        // lifecycle is too early and by variant 24 when the message priority is not high.
        int i = this.m;
        boolean ok = true;
        Object third = this.n;
        Object second = this.o;
        Object first = this.p;
        switch (i) {
            case 0:
                Lifecycle lifecycle = (Lifecycle) first;
                RemoteUtils.HostCall hostCall = (RemoteUtils.HostCall) second;
                String callName = (String) third;
                try {
                    // lets the checked exception be caught below
                    if (false) {
                        throw (SerializationException) null;
                    }
                    // Lifecycle states are ordered DESTROYED, INITIALIZED, CREATED, STARTED,
                    // RESUMED, so a negative compareTo means the call came before creation or
                    // after destruction; a null lifecycle is treated the same way.
                    if (lifecycle == null || ((LifecycleRegistry) lifecycle).getCurrentState().compareTo(Lifecycle.State.CREATED) < 0) {
                        ok = false;
                    }
                    if (ok) {
                        // The dispatch result is discarded here, unlike variant 1, which forwards
                        // it to a done callback.
                        hostCall.dispatch();
                        return;
                    }
                    Log.w("CarApp.Dispatch", "Lifecycle is not at least created when dispatching " + hostCall);
                    return;
                } catch (SerializationException serializationFailure) {
                    // callName only labels the log entry; the failure is swallowed and nothing is
                    // reported back to the host.
                    Log.e("CarApp.Dispatch", "Serialization failure in ".concat(callName), serializationFailure);
                    return;
                }
            case 1:
                IOnDoneCallback doneCallback = (IOnDoneCallback) first;
                String hostCallName = (String) third;
                RemoteUtils.HostCall call = (RemoteUtils.HostCall) second;
                try {
                    // lets the checked exception be caught below
                    if (false) {
                        throw (SerializationException) null;
                    }
                    // The result of call.dispatch() goes to the done callback under the same call name.
                    ThreadUtils.sendSuccessResponseToHost(doneCallback, hostCallName, call.dispatch());
                    return;
                } catch (RuntimeException runtimeFailure) {
                    // A runtime failure goes both to the host and to common.Failures.report, while
                    // a serialization failure below goes only to the host.
                    ThreadUtils.sendFailureResponseToHost(doneCallback, hostCallName, runtimeFailure);
                    common.Failures.report(runtimeFailure);
                    return;
                } catch (SerializationException bundleFailure) {
                    ThreadUtils.sendFailureResponseToHost(doneCallback, hostCallName, bundleFailure);
                    return;
                }
            case 2:
                MainActivity mainActivity = (MainActivity) first;
                String mediaMethod = (String) third;
                MethodChannel mediaChannel = mainActivity.mediaChannel;
                // A null media channel never reaches invokeMethod: throwUninitialized is called
                // with "media", and the throw null after it makes sure the task ends with an
                // exception.
                if (mediaChannel == null) {
                    NullChecks.throwUninitialized("media");
                    throw null;
                } else {
                    // The null result callback means no reply from the Dart side is observed. With
                    // the (Object, String, Object, int) constructor the String lands in n, so new
                    // ChannelCallTask(activity, "pause", args, 2) invokes "pause" with args.
                    mediaChannel.invokeMethod(mediaMethod, second, null);
                    return;
                }
            // Same call as variant 2, but the channel itself is the first operand and no null
            // check is made.
            case 3:
                ((MethodChannel) first).invokeMethod((String) third, second, null);
                return;
            case 4:
                PlayerCore core = (PlayerCore) first;
                ListBuilder builder = (ListBuilder) second;
                PeriodId periodId = (PeriodId) third;
                common.Collector collector = core.collector;
                PackedList queue = builder.build();
                common.SharedState tracker = collector.tracker;
                player.PlayerHandle playerHandle = collector.playerHandle;
                // These getClass() calls only force a NullPointerException when the value is null;
                // periodId is checked the same way just before it is stored.
                playerHandle.getClass();
                tracker.getClass();
                tracker.queue = FrozenList.copyOf(queue);
                // An empty queue leaves playing and reading as they were; otherwise the head of
                // the queue becomes playing and the passed periodId becomes reading. For a queue
                // [A, B] and periodId B, playing = A and reading = B.
                if (!queue.isEmpty()) {
                    tracker.playing = (PeriodId) queue.get(0);
                    periodId.getClass();
                    tracker.reading = periodId;
                }
                // current is computed only while it is still null; later runs keep the existing
                // value even when the queue changes.
                if (tracker.current == null) {
                    tracker.current = common.SharedState.findCurrent(playerHandle, (FrozenList) tracker.queue, (PeriodId) tracker.playing, (PeriodInfo) tracker.target);
                }
                // Timelines are refreshed on every run, after the queue and positions are set, so
                // the update sees the new state.
                tracker.updateTimelines(playerHandle.currentTimeline());
                return;
            case 5:
                bridge.ForwardingListener forwardingListener = (bridge.ForwardingListener) first;
                // pair.first carries the Integer index and pair.second the PeriodId; the third
                // operand is the load data forwarded to the listener of the registry this
                // forwarding listener targets.
                Pair pair = (Pair) second;
                ((SourceRegistry) forwardingListener.target).listener.onFormatChanged((Integer) pair.first, (PeriodId) pair.second, (source.LoadData) third);
                return;
            case 6:
                runtime.EventScheduler scheduler = (runtime.EventScheduler) first;
                transport.TransportTarget target = (transport.TransportTarget) second;
                String backendName = target.backendName;
                TransportEvent event = (TransportEvent) third;
                scheduler.getClass();
                Logger logger = runtime.EventScheduler.LOGGER;
                try {
                    // Backends are looked up by the target's backend name; a name missing from
                    // scheduler.backends gives null.
                    backend.Backend transportBackend = scheduler.backends.get(backendName);
                    // An unregistered backend logs a warning and fails the callback; the event is
                    // dropped.
                    if (transportBackend == null) {
                        String format = String.format("Transport backend '%s' is not registered", new Object[]{backendName});
                        logger.warning(format);
                        this.scheduleCallback.onSchedule(new IllegalArgumentException(format));
                        return;
                    }
                    // The backend must be a remote.RemoteBackend or the cast throws into the catch
                    // below; the task built around the decorated event runs through
                    // scheduler.guard.runCritical, and the callback is told success with null only
                    // if that returns normally.
                    scheduler.guard.runCritical(new ChannelCallTask(scheduler, target, ((remote.RemoteBackend) transportBackend).decorate(event), 2));
                    this.scheduleCallback.onSchedule(null);
                    return;
                } catch (Exception schedulingError) {
                    // Exceptions from lookup, decoration or the critical section are logged by
                    // message and passed to the callback instead of leaving run().
                    logger.warning("Error scheduling event " + schedulingError.getMessage());
                    this.scheduleCallback.onSchedule(schedulingError);
                    return;
                }
            case 7:
                // Like variant 5, but index and period come from the window event's fields and the
                // listener is the second operand itself.
                events.WindowEvent windowEvent = (events.WindowEvent) first;
                ((SourceEventListener) second).onFormatChanged(windowEvent.windowIndex, windowEvent.periodId, (source.LoadData) third);
                return;
            case 8:
                FirebaseMessagingService messagingService = (FirebaseMessagingService) first;
                Intent intent = (Intent) second;
                com.google.android.gms.tasks.TaskCompletionSource completer = (com.google.android.gms.tasks.TaskCompletionSource) third;
                // The finally block completes the task source with null whether b returns or
                // throws; a thrown exception still propagates out of run().
                try {
                    messagingService.b(intent);
                    return;
                } finally {
                    completer.setResult(null);
                }
            case 9:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) first;
                com.google.android.gms.tasks.TaskCompletionSource deleteCompleter = (com.google.android.gms.tasks.TaskCompletionSource) second;
                messaging.ConstantsHolder constantsHolder = (messaging.ConstantsHolder) third;
                firebaseMessaging.getClass();
                try {
                    runtime.MessagingRpc rpcClient = firebaseMessaging.d;
                    boolean enabled = rpcClient.isEnabled();
                    Task deleteTask;
                    // Two delete paths: when the RPC client is disabled or its metadata version
                    // code is below 261200000, a Bundle with delete=1 is sent over rpc to the
                    // sender id; otherwise the id is fetched and chained through TokenStep and
                    // ResponseStep on an executor.
                    if (!enabled || ((AppMetadata) rpcClient.metadata).versionCode() < 261200000) {
                        common.SharedState rpc = (common.SharedState) rpcClient.rpc;
                        rpc.getClass();
                        Bundle bundle = new Bundle();
                        bundle.putString("delete", "1");
                        deleteTask = rpc.send(AppMetadata.senderId((ServiceLookup) rpc.target), bundle, enabled).continueWith(new exec.InlineExecutor(0), new continuations.IndexedContinuation(19, rpc));
                    } else {
                        // A new executor is created each time this path runs.
                        ExecutorService executor = ExecutorFactory.newExecutor();
                        deleteTask = ((installations.IdService) ((installations.IdProvider) rpcClient.idProvider)).fetchId().onSuccessTask(executor, new TokenStep(rpcClient, executor, 0)).onSuccessTask(executor, new ResponseStep(rpcClient, 0));
                    }
                    // The follow-up steps run only after this await returns normally; any
                    // exception it raises skips them and fails deleteCompleter instead.
                    blocking.TaskWaiter.await(deleteTask);
                    FirebaseMessaging.e(firebaseMessaging.b).b(firebaseMessaging.f(), AppMetadata.senderId(firebaseMessaging.a));
                    // deleteCompleter is resolved before the final call with
                    // constantsHolder.value, so waiters may resume while that call is still
                    // running.
                    deleteCompleter.setResult(null);
                    firebaseMessaging.i((String) constantsHolder.value, true);
                    return;
                } catch (Exception deleteError) {
                    // Any exception thrown inside the try reaches waiters through setException
                    // rather than escaping run().
                    deleteCompleter.setException(deleteError);
                    return;
                }
            // Variants 10 and 13 to 19 share one shape: deactivate the manager's a, then hand the
            // third operand to the callback, so the callback runs only after deactivation returns.
            case 10:
                ((OfflineManager) first).a.deactivate();
                ((OfflineManager.FileSourceCallback) second).onError((String) third);
                return;
            case 11:
                OfflineManager offlineManager = (OfflineManager) first;
                CreateCallback createCallback = (CreateCallback) second;
                String createError = (String) third;
                // Variants 11 and 12 instead deactivate the connectivity receiver and the file
                // source for the manager's context c, then report either the error string or the
                // created region.
                Context managerContext = offlineManager.c;
                org.maplibre.android.net.ConnectivityReceiver.instance(managerContext).deactivate();
                FileSource.getInstance(managerContext).deactivate();
                createCallback.onError(createError);
                return;
            case 12:
                OfflineManager creatingManager = (OfflineManager) first;
                CreateCallback createdCallback = (CreateCallback) second;
                OfflineRegion createdRegion = (OfflineRegion) third;
                Context regionContext = creatingManager.c;
                org.maplibre.android.net.ConnectivityReceiver.instance(regionContext).deactivate();
                FileSource.getInstance(regionContext).deactivate();
                createdCallback.onCreate(createdRegion);
                return;
            case 13:
                ((OfflineManager) first).a.deactivate();
                ((ManagerCallback) second).onError((String) third);
                return;
            case 14:
                ((OfflineManager) first).a.deactivate();
                ((OfflineManager.ListOfflineRegionsCallback) second).onList((OfflineRegion[]) third);
                return;
            case 15:
                ((OfflineManager) first).a.deactivate();
                ((OfflineManager.ListOfflineRegionsCallback) second).onError((String) third);
                return;
            case 16:
                ((OfflineManager) first).a.deactivate();
                ((MergeCallback) second).onError((String) third);
                return;
            case 17:
                ((OfflineManager) first).a.deactivate();
                ((MergeCallback) second).onMerge((OfflineRegion[]) third);
                return;
            case 18:
                ((OfflineManager) first).a.deactivate();
                ((CacheCallback) second).onError((String) third);
                return;
            case 19:
                ((OfflineManager) first).a.deactivate();
                ((StorageCallback) second).onError((String) third);
                return;
            case 20:
                ((OfflineRegion) first).d = false;
                ((OfflineRegion) first).b.deactivate();
                ((OfflineRegion.OfflineRegionDeleteCallback) second).onError((String) third);
                return;
            case 21:
                ((OfflineRegion) first).b.deactivate();
                ((OfflineRegion.OfflineRegionStatusCallback) second).onError((String) third);
                return;
            case 22:
                ((OfflineRegion) first).b.deactivate();
                ((OfflineRegion.OfflineRegionStatusCallback) second).onStatus((OfflineRegionStatus) third);
                return;
            case 23:
                OfflineRegion updatedRegion = (OfflineRegion) first;
                // The same array reference is stored in f and passed to onUpdate; nothing is
                // copied, so later changes by either side are visible to the other.
                updatedRegion.f = (byte[]) second;
                ((UpdateCallback) third).onUpdate((byte[]) second);
                return;
            case 24:
                IncomingMessage message = (IncomingMessage) first;
                Context receiverContext = (Context) second;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) third;
                HashMap receiverMessages = FlutterFirebaseMessagingReceiver.a;
                try {
                    // Only messages with a notification are saved to the MessageStore; data-only
                    // messages skip the store but are still routed below.
                    if (message.getNotification() != null) {
                        MessageStore.getInstance().save(message);
                    }
                    // In the foreground the message is queued on the pending-message executor as
                    // an IndexedRunnable with index 27; in the background the handler status
                    // decides what happens.
                    if (helpers.TypefaceHolder.isInForeground(receiverContext)) {
                        PendingMessages pendingMessages = PendingMessages.getInstance();
                        ((WorkExecutor) pendingMessages.executor).execute(new IndexedRunnable(27, pendingMessages, message));
                    } else {
                        // Status 3 clears both stored callback handles and logs that background
                        // handling is disabled, 2 only logs that no background handler is
                        // registered, and 1 starts the background service; any other value does
                        // nothing.
                        int handlerStatus = HandlerStatus.of(receiverContext);
                        if (handlerStatus == 3) {
                            // The application context is preferred, with the receiver context used
                            // when it is null.
                            Context applicationContext = receiverContext.getApplicationContext();
                            if (applicationContext == null) {
                                applicationContext = receiverContext;
                            }
                            applicationContext.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit().remove("callback_handle").remove("user_callback_handle").apply();
                            Log.d("FLTFireMsgReceiver", "A background message was ignored because firebase_messaging_background_handler_enabled is false.");
                        } else if (handlerStatus == 2) {
                            Log.d("FLTFireMsgReceiver", "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.");
                        }
                        if (handlerStatus == 1) {
                            Intent serviceIntent = new Intent(receiverContext, FlutterFirebaseMessagingBackgroundService.class);
                            // The whole message is written to a Parcel, and its marshalled bytes
                            // travel in the "notification" extra.
                            Parcel parcel = Parcel.obtain();
                            message.writeToParcel(parcel, 0);
                            serviceIntent.putExtra("notification", parcel.marshall());
                            BaseBundle messageData = message.data;
                            // google.original_priority wins over google.priority; when both are
                            // absent priority is null.
                            String priority = messageData.getString("google.original_priority");
                            if (priority == null) {
                                priority = messageData.getString("google.priority");
                            }
                            // ok stays true only for "high"; "normal", null or any other value
                            // clears it before the service start call. Example: original_priority
                            // "high" with priority "normal" gives true.
                            if (!"high".equals(priority)) {
                                "normal".equals(priority);
                                ok = false;
                            }
                            FlutterFirebaseMessagingBackgroundService.d(receiverContext, serviceIntent, ok);
                        }
                    }
                } catch (Throwable failure) {
                    // pendingResult is finished on both the failing and the normal path, and the
                    // failure is then rethrown; a null pendingResult is skipped in both.
                    if (pendingResult != null) {
                        pendingResult.finish();
                    }
                    throw failure;
                }
                if (pendingResult != null) {
                    pendingResult.finish();
                    return;
                }
                return;
            case 25:
                plugin.ChannelHost channelHost = (plugin.ChannelHost) first;
                String method = (String) third;
                Serializable serializable = (Serializable) second;
                MethodChannel hostChannel = channelHost.channel;
                // A null channel drops the call silently, unlike variant 2, which ends in an
                // exception.
                if (hostChannel != null) {
                    hostChannel.invokeMethod(method, serializable, null);
                    return;
                }
                return;
            // Covers every variant number not listed above: the region map gains a "metadata"
            // entry built from the byte array, and the encoded map is sent as the success result.
            default:
                OfflineRegion metadataRegion = (OfflineRegion) first;
                byte[] metadata = (byte[]) second;
                MethodChannel.Result resultSink = (MethodChannel.Result) third;
                HashMap regionMap = OfflineChannel.regionToMap(metadataRegion);
                regionMap.put("metadata", OfflineChannel.metadataToMap(metadata));
                resultSink.success(new codec.MapEncoder().encode(regionMap));
                return;
        }
    }

    /**
     * Operands are stored as first to p, second to o and third to n; scheduleCallback stays null,
     * so variant 6 relies on the other constructor, because run() calls the callback there.
     */
    public ChannelCallTask(Object first, Object second, Object third, int i) {
        this.m = i;
        this.p = first;
        this.o = second;
        this.n = third;
        this.scheduleCallback = null;
    }

    /**
     * Overload for a String operand: it goes to n, the slot that run() reads as the method or call
     * name, while the trailing Object goes to o; scheduleCallback stays null.
     */
    public ChannelCallTask(Object first, String str, Object second, int i) {
        this.m = i;
        this.p = first;
        this.n = str;
        this.o = second;
        this.scheduleCallback = null;
    }
}
