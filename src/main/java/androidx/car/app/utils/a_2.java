/*
 * Runnable that picks one of many unrelated actions by the integer tag m_2 and casts the three
 * Object slots p, o and n to the types that action needs. Callers must pair each tag with slot
 * contents of the right types, or run fails with ClassCastException. The actions cover car app
 * call dispatch with lifecycle and serialization checks, and forwarding to method channels and
 * Flutter pigeon WebView callbacks. They also cover offline map callbacks that deactivate a file
 * source first, playback queue tracking, transport event scheduling, a Firebase messaging delete
 * request, and delivery of incoming message broadcasts. No state is kept between runs.
 */
package androidx.car.app.utils;

import analytics.AnalyticsCollector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.util.Pair;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.car.app.IOnDoneCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.n_2;
import androidx.lifecycle.LifecycleRegistry;

import app.dispatch.TaggedHolder;
import app.handlers.ChannelHandler;
import app.handlers.ClientApi;
import app.handlers.ContextHub;
import app.handlers.ErrorInfo;
import app.handlers.InstanceManager;
import app.handlers.PigeonChannel;
import app.handlers.ResultCallback;

import appstate.AppState;

import backend.Backend;

import bridge.ListenerOwner;

import carmodel.SerializationException;

import channel.Codec;
import channel.Completer;
import channel.MapListener;
import channel.Messenger;

import checks.Errors;

import collect.Collector;
import collect.Collectors;
import collect.Stream;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import common.Period;
import common.PigeonUtils;

import concurrency.SerialExecutor;

import core.AppHandle;

import decorating.DecoratedBackend;

import executors.InlineExecutor;

import installations.DefaultIdProvider;
import installations.IdProvider;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingReceiver;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.logging.Logger;

import json.JsonEncoder;

import keys.PeriodKey;

import maplibre.host.CacheErrorCallback;
import maplibre.host.ContextLookup;
import maplibre.host.CreateRegionCallback;
import maplibre.host.DatabaseErrorCallback;
import maplibre.host.MergeRegionsCallback;
import maplibre.host.MetadataUpdateCallback;
import maplibre.host.RegionMaps;
import maplibre.host.ValueHolder;

import messaging.AppMetadata;
import messaging.DeleteContinuation;
import messaging.IdContinuation;
import messaging.IntentLauncher;
import messaging.MessageStore;
import messaging.TileFeature;
import messaging.UploadRequest;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionStatus;
import org.maplibre.android.storage.FileSource;

import pigeon.ArgLists;

import pl.melmevo.offline.MainActivity;

import playback.Player;
import playback.QueueChangeTask;
import playback.SourceList;

import plugin.HandlerStatus;
import plugin.PluginCore;

import runnables.MessageTask;

import scheduling.EventScheduler;

import source.EventSink;
import source.LoadInfo;
import source.PeriodId;

import state.StateHolder;

import support.TaskHandler;

import sync.TaskAwait;

import tasks.Task;
import tasks.TaskCompletion;

import transport.EventData;
import transport.EventRecord;

import work.EventTask;

/**
 * All fields are final, so an instance's action and arguments are fixed at construction and each
 * call to run repeats the same action.
 */
public final class a_2 implements Runnable {
   /**
    * Selects the action in run. Values 0 to 27 pick a named case, and any other value falls to the
    * default message-broadcast branch.
    */
   public final int m_2;
   /**
    * First payload slot, usually the object the action works on; its type depends on m_2.
    */
   public final Object p;
   /**
    * Second payload slot, often a callback or argument; its type depends on m_2.
    */
   public final Object o;
   /**
    * Third payload slot, often a name, error text or result; its type depends on m_2.
    */
   public final Object n;
   /**
    * Completion handler of a tag-10 instance, told how scheduling ended; null for other tags.
    */
   public final ChannelHandler handler;

   /**
    * Always builds a tag-10 instance: p holds the scheduler, o the event record, n the event data
    * read by case 10 and handler the completion handler.
    */
   public a_2(EventScheduler scheduler, EventRecord record, ChannelHandler handler, EventData event) {
      this.m_2 = 10;
      this.p = scheduler;
      this.o = record;
      this.n = event;
      this.handler = handler;
   }

   /**
    * The name goes to n and second goes to o, matching the cases that read a String from n, such
    * as 0, 1, 2, 6 and 9.
    */
   public a_2(Object first, String name, Object second, int type) {
      this.m_2 = type;
      this.p = first;
      this.n = name;
      this.o = second;
      this.handler = null;
   }

   /**
    * Stores the arguments in plain order: first in p, second in o and third in n.
    */
   public a_2(Object first, Object second, Object third, int type) {
      this.m_2 = type;
      this.p = first;
      this.o = second;
      this.n = third;
      this.handler = null;
   }

   @Override
   public final void run() {
      switch (this.m_2) {
         // Runs the car app call only when the lifecycle has reached CREATED. A null or earlier
         // lifecycle just logs a warning, and a serialization failure is logged with the call's
         // name.
         case 0: {
            n_2 lifecycle = (n_2)this.p;
            c_2 call = (c_2)this.o;
            String name = (String)this.n;
            try {
               // keeps the checked exception catchable
               if (false) {
                  throw (SerializationException)null;
               }

               // compareTo >= 0 holds for CREATED and every state declared after it in Lifecycle.State, so a
               // lifecycle that is only initialized is rejected.
               if (lifecycle != null && ((LifecycleRegistry)lifecycle).getCurrentState().compareTo(Lifecycle.State.CREATED) >= 0) {
                  call.a();
               } else {
                  Log.w("CarApp.Dispatch", "Lifecycle is not at least created when dispatching " + call);
               }
            } catch (SerializationException e) {
               Log.e("CarApp.Dispatch", "Serialization failure in ".concat(name), e);
            }
            return;
         }
         // Runs the call and passes its result to the IOnDoneCallback through i_2.g. A failure is
         // reported through i_2.f instead.
         case 1: {
            IOnDoneCallback callback = (IOnDoneCallback)this.p;
            String name = (String)this.n;
            c_2 call = (c_2)this.o;
            try {
               // keeps the checked exception catchable
               if (false) {
                  throw (SerializationException)null;
               }

               // call.a() is evaluated first, so a throw skips i_2.g entirely and reaches one of
               // the handlers below.
               i_2.g(callback, name, call.a());
            } catch (RuntimeException e) {
               // Runtime failures are reported to the remote callback and also handed to
               // TaskHandler.handle; serialization failures are only reported.
               i_2.f(callback, name, e);
               TaskHandler.handle(e);
            } catch (SerializationException e) {
               i_2.f(callback, name, e);
            }
            return;
         }
         // Forwards the method name and arguments to the owner's current listener. The listener is
         // read at run time, so one attached after this task was built still receives the call,
         // and none attached means the call is dropped.
         case 2: {
            ListenerOwner owner = (ListenerOwner)this.p;
            String method = (String)this.n;
            Serializable arguments = (Serializable)this.o;
            MapListener listener = owner.listener;
            if (listener != null) {
               listener.invoke(method, arguments, null);
            }
            return;
         }
         // Forwards a WebView client-certificate request to Dart over the pigeon channel, but only
         // if the channel object is registered in the hub's instance manager. Otherwise it reports
         // a missing-instance error and sends nothing.
         case 3: {
            PigeonChannel channel = (PigeonChannel)this.p;
            WebView view = (WebView)this.o;
            ClientCertRequest request = (ClientCertRequest)this.n;
            ClientApi api = channel.api;
            ResultCallback callback = new ResultCallback(2);
            // These getClass calls act as null checks: a null api, view, request or hub throws
            // NullPointerException before anything is sent.
            api.getClass();
            view.getClass();
            request.getClass();
            ContextHub hub = api.hub;
            hub.getClass();
            if (!((InstanceManager)hub.registry).contains(channel)) {
               PigeonUtils.reportError(new ErrorInfo("missing-instance-error",
                     "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                     ""));
               int count = PigeonChannel.instanceCount;
            } else {
               Messenger messenger = (Messenger)hub.messenger;
               Codec codec = hub.codec();
               // The message carries channel, view and request in that order, and the reply goes
               // to a kind-1 ChannelHandler wrapping the callback.
               new UploadRequest(messenger,
                     "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                     codec, null).send(ArgLists.of(channel, view, request), new ChannelHandler(1, callback));
            }
            return;
         }
         // Follows the same flow as case 3 for requestLoading: null checks, then the
         // instance-manager check, then a send whose reply goes to a kind-2 ChannelHandler.
         case 4: {
            PigeonChannel channel = (PigeonChannel)this.p;
            WebView view = (WebView)this.o;
            WebResourceRequest request = (WebResourceRequest)this.n;
            ClientApi api = channel.api;
            ResultCallback callback = new ResultCallback(2);
            api.getClass();
            view.getClass();
            request.getClass();
            ContextHub hub = api.hub;
            hub.getClass();
            if (!((InstanceManager)hub.registry).contains(channel)) {
               PigeonUtils.reportError(new ErrorInfo("missing-instance-error",
                     "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                     ""));
               int count = PigeonChannel.instanceCount;
            } else {
               Messenger messenger = (Messenger)hub.messenger;
               Codec codec = hub.codec();
               new UploadRequest(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec, null)
                     .send(ArgLists.of(channel, view, request), new ChannelHandler(2, callback));
            }
            return;
         }
         // Builds a map of the region's fields, puts the converted metadata under metadata, and
         // completes the completer with the JSON-encoded string.
         case 5: {
            OfflineRegion region = (OfflineRegion)this.p;
            byte[] metadata = (byte[])this.o;
            Completer completer = (Completer)this.n;
            HashMap map = RegionMaps.toMap(region);
            map.put("metadata", RegionMaps.metadataToMap(metadata));
            completer.complete(new JsonEncoder().encode(map));
            return;
         }
         // Sends the method and the o argument through the activity's bridge channel.
         case 6: {
            MainActivity activity = (MainActivity)this.p;
            String method = (String)this.n;
            MapListener channel = activity.bridgeChannel;
            // If the channel is not yet set, Errors.uninitialized is called with media and throw
            // null raises NullPointerException, so callers must only post this after the channel
            // exists.
            if (channel == null) {
               Errors.uninitialized("media");
               throw null;
            }
            channel.invoke(method, this.o, null);
            return;
         }
         // Updates the analytics queue tracker from the collector's built queue. It then resolves
         // the current entry if none is set, and refreshes the tracker against the player's
         // timeline.
         case 7: {
            QueueChangeTask task = (QueueChangeTask)this.p;
            Collector collector = (Collector)this.o;
            PeriodId readingPeriod = (PeriodId)this.n;
            AnalyticsCollector analytics = task.collector;
            Stream queue = collector.build();
            StateHolder tracker = analytics.queueTracker;
            Player player = analytics.player;
            // Null checks on the player and tracker, so a missing one fails before any tracker
            // field changes.
            player.getClass();
            tracker.getClass();
            tracker.queue = Collectors.copyOf(queue);
            // With queue [A, B] and reading period R, playing becomes A and reading becomes R. An
            // empty queue leaves both as they were.
            if (!queue.isEmpty()) {
               tracker.playing = (PeriodId)queue.get(0);
               // The reading period is null-checked only when the queue is non-empty.
               readingPeriod.getClass();
               tracker.reading = readingPeriod;
            }

            // current is resolved only while unset, so later runs skip resolve and only call
            // refresh.
            if (tracker.current == null) {
               tracker.current = StateHolder.resolve(player, (Collectors)tracker.queue, (PeriodId)tracker.playing, (Period)tracker.source);
            }

            tracker.refresh(player.currentTimeline());
            return;
         }
         // Unpacks an index and period pair and forwards both, with the load info, to the listener
         // of the holder's secondary SourceList.
         case 8: {
            TaggedHolder holder = (TaggedHolder)this.p;
            Pair pair = (Pair)this.o;
            LoadInfo loadInfo = (LoadInfo)this.n;
            ((SourceList)holder.secondary).listener.forward((Integer)pair.first, (PeriodId)pair.second, loadInfo);
            return;
         }
         // Same call as case 2, but the listener sits directly in p and is not null-checked.
         case 9:
            ((MapListener)this.p).invoke((String)this.n, this.o, null);
            return;
         // Looks up the record's backend by name and logs a warning when it is not registered.
         // Otherwise the backend decorates the event and a kind-3 EventTask is queued on the
         // scheduler's guard.
         case 10: {
            EventScheduler scheduler = (EventScheduler)this.p;
            EventRecord record = (EventRecord)this.o;
            String backendName = record.backendName;
            EventData event = (EventData)this.n;
            scheduler.getClass();
            Logger logger = EventScheduler.logger;
            try {
               Backend backend = scheduler.registry.get(backendName);
               if (backend == null) {
                  String message = "Transport backend '" + backendName + "' is not registered";
                  logger.warning(message);
                  this.handler.onSchedule(new IllegalArgumentException(message));
               } else {
                  EventData decorated = ((DecoratedBackend)backend).decorate(event);
                  scheduler.guard.enqueue(new EventTask(scheduler, record, decorated, 3));
                  this.handler.onSchedule(null);
               }
            } catch (Exception e) {
               logger.warning("Error scheduling event " + e.getMessage());
               this.handler.onSchedule(e);
            }
            return;
         }
         // Dispatches the load info to the sink under the key's index and period id.
         case 11: {
            PeriodKey key = (PeriodKey)this.p;
            LoadInfo loadInfo = (LoadInfo)this.n;
            ((EventSink)this.o).dispatch(key.index, key.periodId, loadInfo);
            return;
         }
         // Hands the intent to the service's b method.
         case 12: {
            FirebaseMessagingService service = (FirebaseMessagingService)this.p;
            Intent intent = (Intent)this.o;
            TaskCompletion completion = (TaskCompletion)this.n;
            try {
               service.b(intent);
            } finally {
               completion.setResult(null);
            }
            return;
         }
         // Runs a delete request and reports the outcome on the completion. When isSupported is
         // true and versionCode is at least 261200000, it chains an id request with two
         // continuations on a new executor. Otherwise it sends a bundle with delete set to 1 over
         // rpc.
         case 13: {
            FirebaseMessaging messaging = (FirebaseMessaging)this.p;
            TaskCompletion completion = (TaskCompletion)this.o;
            ValueHolder holder = (ValueHolder)this.n;
            messaging.getClass();
            try {
               ContextHub rpcHub = messaging.d;
               boolean supported = rpcHub.isSupported();
               Task task;
               if (supported && ((AppMetadata)rpcHub.info).versionCode() >= 261200000) {
                  ExecutorService executor = IntentLauncher.newExecutor();
                  task = ((DefaultIdProvider)(IdProvider)rpcHub.idSource).requestId()
                        .then(executor, new IdContinuation(rpcHub, executor, 0))
                        .then(executor, new DeleteContinuation(rpcHub, 0));
               } else {
                  StateHolder rpc = (StateHolder)rpcHub.rpc;
                  rpc.getClass();
                  Bundle bundle = new Bundle();
                  bundle.putString("delete", "1");
                  task = rpc.send(AppMetadata.appIdOf((AppHandle)rpc.source), bundle, supported)
                        .continueWith(new InlineExecutor(0), new TaskHandler(25, rpc));
               }

               // Blocks until the chosen task finishes. If this throws, the steps below are
               // skipped and the exception goes to the completion.
               TaskAwait.await(task);
               FirebaseMessaging.e(messaging.b).b(messaging.f(), AppMetadata.appIdOf(messaging.a));
               // The completion is set before i is called with the holder's value and true.
               completion.setResult(null);
               messaging.i((String)holder.value, true);
            } catch (Exception e) {
               completion.setException(e);
            }
            return;
         }
         // Cases 14 to 23 each deliver one offline manager outcome to a callback. They call
         // deactivate before the callback, so deactivation happens even if the callback throws.
         case 14: {
            OfflineManager manager = (OfflineManager)this.p;
            OfflineManager.FileSourceCallback callback = (OfflineManager.FileSourceCallback)this.o;
            String error = (String)this.n;
            manager.a.deactivate();
            callback.onError(error);
            return;
         }
         // Cases 15 and 16 skip manager.a and go through the manager's context: they deactivate
         // ConnectivityReceiver.instance(context) and FileSource.getInstance(context).
         case 15: {
            OfflineManager manager = (OfflineManager)this.p;
            CreateRegionCallback callback = (CreateRegionCallback)this.o;
            String error = (String)this.n;
            Context context = manager.c;
            org.maplibre.android.net.ConnectivityReceiver.instance(context).deactivate();
            FileSource.getInstance(context).deactivate();
            callback.onError(error);
            return;
         }
         case 16: {
            OfflineManager manager = (OfflineManager)this.p;
            CreateRegionCallback callback = (CreateRegionCallback)this.o;
            OfflineRegion region = (OfflineRegion)this.n;
            Context context = manager.c;
            org.maplibre.android.net.ConnectivityReceiver.instance(context).deactivate();
            FileSource.getInstance(context).deactivate();
            callback.onCreate(region);
            return;
         }
         case 17: {
            OfflineManager manager = (OfflineManager)this.p;
            ContextLookup callback = (ContextLookup)this.o;
            String error = (String)this.n;
            manager.a.deactivate();
            callback.onError(error);
            return;
         }
         case 18: {
            OfflineManager manager = (OfflineManager)this.p;
            OfflineManager.ListOfflineRegionsCallback callback = (OfflineManager.ListOfflineRegionsCallback)this.o;
            OfflineRegion[] regions = (OfflineRegion[])this.n;
            manager.a.deactivate();
            callback.onList(regions);
            return;
         }
         case 19: {
            OfflineManager manager = (OfflineManager)this.p;
            OfflineManager.ListOfflineRegionsCallback callback = (OfflineManager.ListOfflineRegionsCallback)this.o;
            String error = (String)this.n;
            manager.a.deactivate();
            callback.onError(error);
            return;
         }
         case 20: {
            OfflineManager manager = (OfflineManager)this.p;
            MergeRegionsCallback callback = (MergeRegionsCallback)this.o;
            String error = (String)this.n;
            manager.a.deactivate();
            callback.onError(error);
            return;
         }
         case 21: {
            OfflineManager manager = (OfflineManager)this.p;
            MergeRegionsCallback callback = (MergeRegionsCallback)this.o;
            OfflineRegion[] regions = (OfflineRegion[])this.n;
            manager.a.deactivate();
            callback.onMerge(regions);
            return;
         }
         case 22: {
            OfflineManager manager = (OfflineManager)this.p;
            CacheErrorCallback callback = (CacheErrorCallback)this.o;
            String error = (String)this.n;
            manager.a.deactivate();
            callback.onError(error);
            return;
         }
         case 23: {
            OfflineManager manager = (OfflineManager)this.p;
            DatabaseErrorCallback callback = (DatabaseErrorCallback)this.o;
            String error = (String)this.n;
            manager.a.deactivate();
            callback.onError(error);
            return;
         }
         // Clears region.d and deactivates region.b before the delete error reaches the callback.
         case 24: {
            OfflineRegion region = (OfflineRegion)this.p;
            OfflineRegion.OfflineRegionDeleteCallback callback = (OfflineRegion.OfflineRegionDeleteCallback)this.o;
            String error = (String)this.n;
            region.d = false;
            region.b.deactivate();
            callback.onError(error);
            return;
         }
         // Cases 25 and 26 deactivate region.b, then report either the status error or the status
         // itself.
         case 25: {
            OfflineRegion region = (OfflineRegion)this.p;
            OfflineRegion.OfflineRegionStatusCallback callback = (OfflineRegion.OfflineRegionStatusCallback)this.o;
            String error = (String)this.n;
            region.b.deactivate();
            callback.onError(error);
            return;
         }
         case 26: {
            OfflineRegion region = (OfflineRegion)this.p;
            OfflineRegion.OfflineRegionStatusCallback callback = (OfflineRegion.OfflineRegionStatusCallback)this.o;
            OfflineRegionStatus status = (OfflineRegionStatus)this.n;
            region.b.deactivate();
            callback.onStatus(status);
            return;
         }
         // Stores the new metadata in region.f before notifying, so the callback sees the region
         // already updated.
         case 27: {
            OfflineRegion region = (OfflineRegion)this.p;
            byte[] metadata = (byte[])this.o;
            MetadataUpdateCallback callback = (MetadataUpdateCallback)this.n;
            region.f = metadata;
            callback.onUpdate(metadata);
            return;
         }
         // Delivers an incoming messaging broadcast. Messages with a notification are stored
         // first. In the foreground the message goes to the plugin's serial executor. In the
         // background HandlerStatus decides: 3 clears the saved callback handles and logs that
         // handling is off, 2 logs that no handler is registered, and 1 starts the background
         // service.
         default: {
            TileFeature message = (TileFeature)this.p;
            Context context = (Context)this.o;
            BroadcastReceiver.PendingResult result = (BroadcastReceiver.PendingResult)this.n;
            HashMap receivers = FlutterFirebaseMessagingReceiver.a;
            try {
               if (message.notification() != null) {
                  MessageStore.instance().store(message);
               }

               if (AppState.isInForeground(context)) {
                  PluginCore core = PluginCore.instance();
                  ((SerialExecutor)core.executor).execute(new MessageTask(5, core, message));
               } else {
                  int status = HandlerStatus.of(context);
                  if (status == 3) {
                     // Falls back to the given context when it has no application context.
                     Context applicationContext = context.getApplicationContext();
                     (applicationContext == null ? context : applicationContext)
                           .getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit()
                           .remove("callback_handle").remove("user_callback_handle").apply();
                     Log.d("FLTFireMsgReceiver",
                           "A background message was ignored because firebase_messaging_background_handler_enabled is false.");
                  } else if (status == 2) {
                     Log.d("FLTFireMsgReceiver",
                           "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.");
                  }

                  if (status == 1) {
                     Intent intent = new Intent(context, FlutterFirebaseMessagingBackgroundService.class);
                     // The message is written into a Parcel, and its marshalled bytes travel in
                     // the intent under notification.
                     Parcel parcel = Parcel.obtain();
                     message.writeToParcel(parcel, 0);
                     intent.putExtra("notification", parcel.marshall());
                     BaseBundle data = message.data;
                     // google.original_priority wins; google.priority is read only when the
                     // original is absent.
                     String priority = data.getString("google.original_priority");
                     if (priority == null) {
                        priority = data.getString("google.priority");
                     }

                     // Only the exact string high gives true. With original priority normal and
                     // priority high, the result is false, because the original value is read
                     // first and is not high.
                     boolean highPriority = true;
                     if (!"high".equals(priority)) {
                        "normal".equals(priority);
                        highPriority = false;
                     }

                     FlutterFirebaseMessagingBackgroundService.d(context, intent, highPriority);
                  }
               }
            } finally {
               // finish runs in finally, so the broadcast's pending result is released even when
               // handling throws; a null result is skipped.
               if (result != null) {
                  result.finish();
               }
            }
            return;
         }
      }
   }
}
