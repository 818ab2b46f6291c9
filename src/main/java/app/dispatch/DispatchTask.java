/*
 * Wraps a numbered action and two operands in one Runnable, so one class can be posted to a
 * handler or executor for many unrelated callbacks. These include player and renderer updates,
 * offline-map and snapshot results, APK installation, Firebase messaging, task completion and
 * dependency providers. When run is called, it switches on kind, casts first and second to the
 * types that branch expects, and performs the action. The operands carry all the state; the task
 * keeps none between runs. Any throwable from a branch leaves run unchanged through rethrow, with
 * checked exceptions neither wrapped nor declared.
 */
package app.dispatch;

import activity.LifecycleHost;
import activity.OwnerRef;

import analytics.AnalyticsDispatcher;
import analytics.AnalyticsEvent;
import analytics.EventStamp;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.LifecycleEventObserver;

import app.maplibre.bridge.CacheCallback;
import app.maplibre.bridge.OfflineErrorObserver;
import app.maplibre.bridge.OfflineListener;
import app.maplibre.bridge.OfflineRegionObserver;
import app.maplibre.bridge.PackCallback;
import app.maplibre.bridge.ResetCallback;
import app.maplibre.bridge.SnapshotHolder;
import app.maplibre.bridge.SnapshotState;

import callbacks.SinkListener;

import channel.ChannelResult;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import components.DeferredHandler;
import components.OptionalProvider;
import components.SetProvider;

import core.OfflineAccess;
import core.SeekIndex;
import core.UnseekableIndex;

import errors.Failures;

import events.BoundEvent;

import fcm.MessageHandler;
import fcm.MessageListener;
import fcm.MessageRouter;
import fcm.PendingMessage;

import files.SharedFileUris;

import firebase.AppInstance;

import fonts.TypefaceCallback;

import inject.ValueProvider;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;

import media.MediaTimeline;
import media.TimelinePeriod;
import media.VideoDimensions;

import messaging.IntentProcessor;
import messaging.RemoteMessageData;
import messaging.ValueSupplier;

import org.maplibre.android.log.Logger;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionError;
import org.maplibre.android.offline.OfflineRegionStatus;
import org.maplibre.android.snapshotter.MapSnapshot;
import org.maplibre.android.snapshotter.MapSnapshotter;

import ota.OtaInstaller;

import pl.tuike.melmevo.R;

import player.DecoderStats;
import player.MediaHolderSnapshot;
import player.PlaybackInfoUpdate;
import player.PlaybackState;
import player.PlayerEventRelay;
import player.PlayerImpl;
import player.PlaylistTimeline;
import player.VideoSizeEvent;

import render.DecodingRenderer;
import render.OutputConfig;
import render.RendererEventDispatcher;
import render.RendererEventTask;

import results.ResultConsumer;

import snapshot.LayoutPlacement;
import snapshot.LayoutSlot;
import snapshot.LogoLayout;

import source.MediaPeriodKey;
import source.ProgressivePeriod;

import tasks.TaskCompletion;

import text.TextJoin;

import util.Support;

/**
 * The three fields are final and run reads them without locking, so a task built on one thread can
 * be run on another and see the operands it was built with.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run: values 0 to 28 have their own cases, and any other value,
     * negative ones included, reaches the default SetProvider branch.
     */
    public final int kind;
    /**
     * Operand whose type depends on kind, usually the receiver of the action; run casts it, so a
     * wrong type fails with ClassCastException when the task runs, not when it is built.
     */
    public final Object first;
    /**
     * Second operand, usually the argument or callback for the action; only kind 9 checks it for
     * null before use, so most branches need it set.
     */
    public final Object second;

    /**
     * Builds an install task (kind 2) for the given APK; the uri argument is not stored, and run
     * derives a content URI from the file itself when it needs one.
     */
    public DispatchTask(OtaInstaller installer, Uri uri, File file) {
        kind = 2;
        first = installer;
        second = file;
    }

    @Override
    public final void run() {
        // Every branch runs inside this one try, so any Throwable, including checked ones thrown
        // by callbacks, leaves through rethrow instead of being caught and lost.
        try {
            switch (kind) {
                case 0:
                    {
                        // Passes the holder's current result to the consumer on whichever thread
                        // runs this task.
                        ResultHolder holder = (ResultHolder) first;
                        ((ResultConsumer) second).accept(holder.getResult());
                        return;
                    }
                case 1:
                    {
                        LifecycleHost host = (LifecycleHost) first;
                        OwnerRef owner = (OwnerRef) second;
                        // The lambda captures owner and host, so the static handler receives both
                        // together with the source and event for each event the lifecycle
                        // delivers.
                        host.lifecycle.addObserver((LifecycleEventObserver) (source, event) -> LifecycleHost.onLifecycleEvent(owner, host, source, event));
                        return;
                    }
                case 2:
                    {
                        OtaInstaller installer = (OtaInstaller) first;
                        File apk = (File) second;
                        // Stays false if the permission check throws, so a failed check falls
                        // through to the other two install paths instead of aborting the install.
                        boolean canInstallPackages = false;
                        try {
                            // A return value of zero from checkCallingOrSelfPermission means the
                            // permission is granted.
                            boolean granted = installer.context.checkCallingOrSelfPermission("android.permission.INSTALL_PACKAGES") == 0;
                            Log.d("FLUTTER OTA", "INSTALL_PACKAGES permission: " + granted);
                            canInstallPackages = granted;
                        } catch (Exception e) {
                            Log.w("FLUTTER OTA", "Error checking INSTALL_PACKAGES permission", e);
                        }
                        // Three paths: use the package installer when the permission is held, also
                        // when the installer is configured to prefer it, and otherwise hand the
                        // APK to the system install screen through an intent.
                        if (canInstallPackages) {
                            Log.d("FLUTTER OTA", "App has INSTALL_PACKAGES, using package installer");
                            installer.installWithPackageInstaller(apk);
                        } else if (installer.usePackageInstaller) {
                            installer.installWithPackageInstaller(apk);
                        } else {
                            // The APK is exposed through a content URI under the installer's
                            // authority so the system installer can read it; the raw file path is
                            // not passed.
                            Uri uri = SharedFileUris.uriFor(installer.context, installer.authority, apk);
                            Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
                            intent.setData(uri);
                            intent.setFlags(1).addFlags(268435456);
                            installer.context.startActivity(intent);
                            // The status is sent as soon as the install screen is launched, so it
                            // reports a started install, not a finished one.
                            installer.sendStatus(true, 2, "Installation started", null, null);
                        }
                        return;
                    }
                case 3:
                    ((TypefaceCallback) first).onTypefaceReady((Typeface) second);
                    return;
                case 4:
                    {
                        // Applies a playback info update once every pending operation is acknowledged
                        PlayerImpl player = (PlayerImpl) first;
                        PlaybackInfoUpdate update = (PlaybackInfoUpdate) second;
                        // Sentinel start position used when no discontinuity applies; it is passed
                        // through to updatePlaybackInfo unchanged in that case.
                        long discontinuityWindowStartUs = -9223372036854775807L;
                        // Subtracts this update's acknowledgements from the player's count. For
                        // example, with 3 pending and an update carrying 2, one remains and the
                        // update only records a discontinuity; the next update carrying 1 brings
                        // the count to 0 and is applied.
                        int pendingAcks = player.pendingOperationAcks -= update.operationAcks;
                        // A discontinuity is remembered even while acknowledgements are still
                        // outstanding, so the update that is finally applied still reports it with
                        // its reason.
                        if (update.hasDiscontinuity) {
                            player.pendingDiscontinuityReason = update.discontinuityReason;
                            player.pendingDiscontinuity = true;
                        }
                        if (pendingAcks == 0) {
                            MediaTimeline timeline = ((PlaybackState) update.playbackInfo).timeline;
                            // When the timeline goes from non-empty to empty, the masked window
                            // index is reset to -1 and its position to 0.
                            if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                                player.maskingWindowIndex = -1;
                                player.maskingWindowPositionMs = 0L;
                            }
                            if (!timeline.isEmpty()) {
                                List list = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                                // The playlist timeline must have one child per media source
                                // holder, matched by index; a mismatch fails the state check
                                // before any holder's timeline is replaced.
                                Checks.checkState(list.size() == player.mediaSourceHolders.size());
                                for (int i = 0; i < list.size(); i++) {
                                    ((MediaHolderSnapshot) player.mediaSourceHolders.get(i)).timeline = (MediaTimeline) list.get(i);
                                }
                            }
                            boolean positionDiscontinuity;
                            if (player.pendingDiscontinuity) {
                                // A pending discontinuity counts as not moving the position when
                                // the new period is the same and its discontinuity starts exactly
                                // at the current position.
                                if (((PlaybackState) update.playbackInfo).periodId.equals(player.playbackInfo.periodId)
                                        && ((PlaybackState) update.playbackInfo).discontinuityStartUs == player.playbackInfo.positionUs) {
                                    positionDiscontinuity = false;
                                } else {
                                    positionDiscontinuity = true;
                                }
                                if (positionDiscontinuity) {
                                    // For content periods the start is converted from period time
                                    // to window time; ad periods and empty timelines keep the raw
                                    // discontinuity start.
                                    if (!timeline.isEmpty() && !((PlaybackState) update.playbackInfo).periodId.isAd()) {
                                        PlaybackState newInfo = (PlaybackState) update.playbackInfo;
                                        MediaPeriodKey periodId = newInfo.periodId;
                                        long startUs = newInfo.discontinuityStartUs;
                                        Object periodUid = periodId.periodUid;
                                        TimelinePeriod period = player.period;
                                        // getPeriodByUid fills the player's reusable period
                                        // object, whose positionInWindowUs is read next. For
                                        // example, a start of 5,000,000 us in a period placed
                                        // 2,000,000 us into its window gives 7,000,000 us.
                                        timeline.getPeriodByUid(periodUid, period);
                                        discontinuityWindowStartUs = startUs + period.positionInWindowUs;
                                    } else {
                                        discontinuityWindowStartUs = ((PlaybackState) update.playbackInfo).discontinuityStartUs;
                                    }
                                }
                            } else {
                                discontinuityWindowStartUs = -9223372036854775807L;
                                positionDiscontinuity = false;
                            }
                            // Cleared before notifying, so the pending flag never carries over to
                            // the next applied update.
                            player.pendingDiscontinuity = false;
                            player.updatePlaybackInfo((PlaybackState) update.playbackInfo, 1, positionDiscontinuity, player.pendingDiscontinuityReason, discontinuityWindowStartUs);
                        }
                        return;
                    }
                case 5:
                    {
                        RendererEventDispatcher dispatcher = (RendererEventDispatcher) first;
                        // Syncs the decoder counters before they are reported
                        synchronized ((DecoderStats) second) {}
                        PlayerEventRelay listener = dispatcher.listener;
                        int marker = StaticMarker.value;
                        AnalyticsDispatcher analytics = listener.player.analytics;
                        // The event is stamped with the time of the period the tracker reports as
                        // currently playing.
                        analytics.sendEvent(analytics.eventTimeFor((MediaPeriodKey) analytics.periodTracker.playingPeriod), 1013, new AnalyticsEvent(19));
                        return;
                    }
                case 6:
                    {
                        SinkListener sinkListener = (SinkListener) first;
                        OutputConfig config = (OutputConfig) second;
                        // The output config is not handled here but re-posted as a renderer event
                        // task onto the dispatcher's own handler.
                        RendererEventDispatcher dispatcher = ((DecodingRenderer) sinkListener.renderer).eventDispatcher;
                        Handler handler = dispatcher.handler;
                        // With no handler the event is dropped silently and no listener is told.
                        if (handler != null) {
                            handler.post(new RendererEventTask(dispatcher, config, 2));
                        }
                        return;
                    }
                case 7:
                    {
                        JobService service = (JobInfoSchedulerService) first;
                        JobParameters parameters = (JobParameters) second;
                        int marker = JobInfoSchedulerService.m;
                        // Reports the job as finished without asking the scheduler to reschedule
                        // it.
                        service.jobFinished(parameters, false);
                        return;
                    }
                case 8:
                    {
                        ProgressivePeriod period = (ProgressivePeriod) first;
                        SeekIndex seekIndex = (SeekIndex) second;
                        // When metadata headers were seen, seeking is disabled by substituting an
                        // unseekable index, yet the duration on the next line still comes from the
                        // index that was passed in.
                        period.seekIndex = period.metadataHeaders == null ? seekIndex : new UnseekableIndex(-9223372036854775807L);
                        period.durationUs = seekIndex.getDurationUs();
                        // Live only when the stream length is unknown and the index reports the
                        // sentinel duration; a known length or a real duration makes it not live.
                        boolean live = !period.lengthKnown && seekIndex.getDurationUs() == -9223372036854775807L;
                        period.live = live;
                        period.dataType = live ? 7 : 1;
                        // A prepared period tells its listener the refreshed duration, seekability
                        // and liveness; an unprepared one tries to finish preparing with these new
                        // values instead.
                        if (period.prepared) {
                            period.listener.onSourceInfoRefreshed(period.durationUs, seekIndex.isSeekable(), period.live);
                        } else {
                            period.maybeFinishPrepare();
                        }
                        return;
                    }
                case 9:
                    {
                        Runnable firstTask = (Runnable) first;
                        Runnable secondTask = (Runnable) second;
                        // Runs the two tasks in order, each skipped when null; if the first
                        // throws, the second does not run and the throwable leaves through the
                        // outer catch.
                        if (firstTask != null) {
                            firstTask.run();
                        }
                        if (secondTask != null) {
                            secondTask.run();
                        }
                        return;
                    }
                // Processes the intent on whatever thread runs this task.
                case 10:
                    ((IntentProcessor) first).process((Intent) second);
                    return;
                case 11:
                    {
                        ValueSupplier supplier = (ValueSupplier) first;
                        TaskCompletion completion = (TaskCompletion) second;
                        try {
                            // Moves the supplier's value, or any Exception it throws, into the
                            // completion, so waiters on it see either a result or that exception.
                            completion.setResult(supplier.call());
                        } catch (Exception e) {
                            completion.setException(e);
                        }
                        return;
                    }
                case 12:
                    {
                        RendererEventDispatcher dispatcher = (RendererEventDispatcher) first;
                        VideoDimensions size = (VideoDimensions) second;
                        PlayerEventRelay listener = dispatcher.listener;
                        int marker = StaticMarker.value;
                        // Sends the new video size to the player's listeners as event 25, wrapped
                        // in a size event.
                        listener.player.listeners.sendEvent(25, new VideoSizeEvent(size));
                        return;
                    }
                case 13:
                    {
                        RendererEventDispatcher dispatcher = (RendererEventDispatcher) first;
                        DecoderStats counters = (DecoderStats) second;
                        // Syncs the decoder counters before they are reported
                        synchronized (counters) {}
                        PlayerEventRelay listener = dispatcher.listener;
                        int marker = StaticMarker.value;
                        AnalyticsDispatcher analytics = listener.player.analytics;
                        // The same stamp is used to send the event and is stored inside it, so
                        // both report the same time.
                        EventStamp eventTime = analytics.eventTimeFor((MediaPeriodKey) analytics.periodTracker.playingPeriod);
                        analytics.sendEvent(eventTime, 1020, new BoundEvent(eventTime, counters, 13));
                        return;
                    }
                case 14:
                    {
                        OfflineListener listener = (OfflineListener) first;
                        String message = (String) second;
                        OfflineAccess companion = OfflineManager.d;
                        // The companion field is read but not used; only the listener is told the
                        // error message.
                        listener.onError(message);
                        return;
                    }
                case 15:
                    {
                        OfflineManager manager = (OfflineManager) first;
                        OfflineManager.FileSourceCallback callback = (OfflineManager.FileSourceCallback) second;
                        // This case and the three after it follow the same order: deactivate is
                        // called on the manager's field first, and only then is success reported
                        // to the callback.
                        manager.a.deactivate();
                        callback.onSuccess();
                        return;
                    }
                case 16:
                    {
                        OfflineManager manager = (OfflineManager) first;
                        ResetCallback callback = (ResetCallback) second;
                        manager.a.deactivate();
                        callback.onSuccess();
                        return;
                    }
                case 17:
                    {
                        OfflineManager manager = (OfflineManager) first;
                        PackCallback callback = (PackCallback) second;
                        manager.a.deactivate();
                        callback.onSuccess();
                        return;
                    }
                case 18:
                    {
                        OfflineManager manager = (OfflineManager) first;
                        CacheCallback callback = (CacheCallback) second;
                        manager.a.deactivate();
                        callback.onSuccess();
                        return;
                    }
                case 19:
                    {
                        OfflineRegion region = (OfflineRegion) first;
                        OfflineRegion.OfflineRegionDeleteCallback callback = (OfflineRegion.OfflineRegionDeleteCallback) second;
                        // The delete callback runs before finalize is called on the region, so the
                        // callback sees a region that has not yet been finalized.
                        region.b.deactivate();
                        callback.onDelete();
                        region.finalize();
                        return;
                    }
                case 20:
                    ((OfflineRegionObserver) first).onError((OfflineRegionError) second);
                    return;
                case 21:
                    ((OfflineRegionObserver) first).onStatusChanged((OfflineRegionStatus) second);
                    return;
                case 22:
                    ((OfflineErrorObserver) first).onError((String) second);
                    return;
                case 23:
                    {
                        // Draws logo and attribution onto the snapshot and hands it back as PNG
                        MapSnapshotter snapshotter = (MapSnapshotter) first;
                        MapSnapshot snapshot = (MapSnapshot) second;
                        // Only does work when snapshotter.d is set; otherwise the snapshot is
                        // discarded and no result is sent.
                        if (snapshotter.d != null) {
                            Bitmap bitmap = snapshot.getBitmap();
                            // The canvas draws straight into the snapshot's own bitmap, so the
                            // logo and attribution become part of the image that is compressed and
                            // returned below.
                            Canvas canvas = new Canvas(bitmap);
                            Context context = snapshotter.a;
                            // The cast applies to the density before the multiplication, so a
                            // density of 2.75 gives a margin of 8 pixels, not 11.
                            int marginSize = (int) context.getResources().getDisplayMetrics().density * 4;
                            Drawable drawable = context.getResources().getDrawable(R.drawable.maplibre_logo_icon, null);
                            Bitmap logoBitmap;
                            if (drawable != null) {
                                int intrinsicWidth = drawable.getIntrinsicWidth();
                                int intrinsicHeight = drawable.getIntrinsicHeight();
                                // A bitmap drawable is reused when its bitmap already matches the
                                // intrinsic size and is otherwise scaled to that size; any other
                                // drawable is drawn into a new ARGB bitmap.
                                if (drawable instanceof BitmapDrawable) {
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    // A bitmap drawable without a bitmap calls the
                                    // illegal-argument helper, and the branch returns without
                                    // sending any snapshot result.
                                    if (bitmapDrawable.getBitmap() == null) {
                                        Support.illegalArgument("bitmap is null");
                                        return;
                                    }
                                    if (intrinsicWidth == bitmapDrawable.getBitmap().getWidth()
                                            && intrinsicHeight == bitmapDrawable.getBitmap().getHeight()) {
                                        logoBitmap = bitmapDrawable.getBitmap();
                                    } else {
                                        logoBitmap = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), intrinsicWidth,
                                                intrinsicHeight, true);
                                    }
                                } else {
                                    Rect bounds = drawable.getBounds();
                                    int left = bounds.left;
                                    int top = bounds.top;
                                    int right = bounds.right;
                                    int bottom = bounds.bottom;
                                    logoBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                                            Bitmap.Config.ARGB_8888);
                                    // The bounds are set to the intrinsic size only for drawing
                                    // and restored afterwards, so the drawable's bounds are left
                                    // as they were.
                                    drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                                    drawable.draw(new Canvas(logoBitmap));
                                    drawable.setBounds(left, top, right, bottom);
                                }
                            } else {
                                logoBitmap = null;
                            }
                            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                            // The scale works out to 2 divided by the larger screen-to-snapshot
                            // ratio. A 1080x1920 screen and a 540x960 snapshot give ratio 2 and
                            // scale 1. A 270x480 snapshot gives ratio 4 and scale 0.5, which is
                            // raised to 0.6.
                            float widthRatio = displayMetrics.widthPixels / bitmap.getWidth();
                            float heightRatio = displayMetrics.heightPixels / bitmap.getHeight();
                            float scaledWidth = logoBitmap.getWidth() / widthRatio;
                            float scaledHeight = logoBitmap.getHeight() / heightRatio;
                            float scale = Math.min(scaledWidth / logoBitmap.getWidth(), scaledHeight / logoBitmap.getHeight()) * 2;
                            // Keeps the logo scale between 0.6 and 1
                            if (scale > 1.0F) {
                                scale = 1.0F;
                            } else if (scale < 0.6F) {
                                scale = 0.6F;
                            }
                            Matrix matrix = new Matrix();
                            // One matrix scales both the full logo and the helmet logo, so
                            // whichever slot wins uses the same scale.
                            matrix.postScale(scale, scale);
                            Bitmap helmetSource = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.maplibre_logo_helmet, null);
                            Bitmap scaledLogo = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(),
                                    matrix, true);
                            Bitmap scaledHelmet = Bitmap.createBitmap(helmetSource, 0, 0, helmetSource.getWidth(), helmetSource.getHeight(),
                                    matrix, true);
                            TextView shortText = snapshotter.a(snapshot, false, scale);
                            TextView longText = snapshotter.a(snapshot, true, scale);
                            float margin = marginSize;
                            // The layout gathers the bitmap, both logos, both texts and the
                            // margin, so each slot below tests its fit against the same inputs.
                            LogoLayout layout = new LogoLayout();
                            layout.snapshot = bitmap;
                            layout.logo = scaledLogo;
                            layout.helmetLogo = scaledHelmet;
                            layout.shortText = shortText;
                            layout.longText = longText;
                            layout.margin = margin;
                            // Slots are tried in this order: full logo with short text, full logo
                            // with long text, helmet with short text, helmet with long text, short
                            // text alone, long text alone, and last a placement with no logo and
                            // no text position.
                            LayoutSlot[] slots = new LayoutSlot[] {
                                new LayoutSlot(0),
                                new LayoutSlot(1),
                                new LayoutSlot(5),
                                new LayoutSlot(6),
                                new LayoutSlot(2),
                                new LayoutSlot(4),
                                new LayoutSlot(3)
                            };
                            // Picks the first layout whose logo and text fit into the snapshot
                            Iterator iterator = Arrays.asList(slots).iterator();
                            LayoutPlacement placement = null;
                            while (iterator.hasNext()) {
                                switch (((LayoutSlot) iterator.next()).kind) {
                                    case 0:
                                        {
                                            Bitmap logo = layout.logo;
                                            float logoWidth = logo.getWidth();
                                            float gap = layout.margin;
                                            TextView text = layout.shortText;
                                            // Needs the text, the logo and three margins to fit
                                            // within 80 percent of the width. For example, text
                                            // 300, logo 100 and margin 12 need 436, while a
                                            // 540-wide snapshot allows 540*8/10 = 432, so this
                                            // slot fails and the long-text slot is tried.
                                            float required = text.getMeasuredWidth() + gap + (2.0F * gap + logoWidth);
                                            Bitmap target = layout.snapshot;
                                            if (required <= target.getWidth() * 8 / 10) {
                                                PointF position = LogoLayout.textPosition(target, text, gap);
                                                placement = new LayoutPlacement(logo, position, false);
                                                break;
                                            }
                                            placement = null;
                                            break;
                                        }
                                    case 1:
                                        {
                                            Bitmap logo = layout.logo;
                                            float logoWidth = logo.getWidth();
                                            float gap = layout.margin;
                                            TextView text = layout.longText;
                                            float required = text.getMeasuredWidth() + gap + (2.0F * gap + logoWidth);
                                            Bitmap target = layout.snapshot;
                                            // Long-text variants are measured against the full
                                            // width of the snapshot rather than 80 percent of it.
                                            if (required <= target.getWidth()) {
                                                PointF position = LogoLayout.textPosition(target, text, gap);
                                                placement = new LayoutPlacement(logo, position, true);
                                                break;
                                            }
                                            placement = null;
                                            break;
                                        }
                                    case 2:
                                        {
                                            TextView text = layout.shortText;
                                            float textWidth = text.getMeasuredWidth();
                                            float gap = layout.margin;
                                            Bitmap target = layout.snapshot;
                                            // Text without a logo needs only its own width plus
                                            // two margins within 80 percent of the width.
                                            if (textWidth + gap + gap <= target.getWidth() * 8 / 10) {
                                                PointF position = LogoLayout.textPosition(target, text, gap);
                                                placement = new LayoutPlacement(null, position, false);
                                                break;
                                            }
                                            placement = null;
                                            break;
                                        }
                                    case 3:
                                        // Always yields a placement, so the loop stops here at the
                                        // latest and the placement read after the loop is never
                                        // left null by it; this placement carries no logo and no
                                        // text position.
                                        placement = new LayoutPlacement(null, null, false);
                                        break;
                                    case 4:
                                        {
                                            TextView text = layout.longText;
                                            float textWidth = text.getMeasuredWidth();
                                            float gap = layout.margin;
                                            Bitmap target = layout.snapshot;
                                            if (textWidth + gap + gap <= target.getWidth()) {
                                                PointF position = LogoLayout.textPosition(target, text, gap);
                                                placement = new LayoutPlacement(null, position, true);
                                                break;
                                            }
                                            placement = null;
                                            break;
                                        }
                                    case 5:
                                        {
                                            Bitmap helmet = layout.helmetLogo;
                                            float logoWidth = helmet.getWidth();
                                            float gap = layout.margin;
                                            TextView text = layout.shortText;
                                            float required = text.getMeasuredWidth() + gap + (2.0F * gap + logoWidth);
                                            Bitmap target = layout.snapshot;
                                            if (required <= target.getWidth() * 8 / 10) {
                                                PointF position = LogoLayout.textPosition(target, text, gap);
                                                placement = new LayoutPlacement(helmet, position, false);
                                                break;
                                            }
                                            placement = null;
                                            break;
                                        }
                                    default:
                                        {
                                            float logoWidth = layout.helmetLogo.getWidth();
                                            float gap = layout.margin;
                                            TextView text = layout.longText;
                                            float required = text.getMeasuredWidth() + gap + (2.0F * gap + logoWidth);
                                            Bitmap target = layout.snapshot;
                                            if (required <= target.getWidth()) {
                                                PointF position = LogoLayout.textPosition(target, text, gap);
                                                Bitmap helmet = layout.helmetLogo;
                                                placement = new LayoutPlacement(helmet, position, true);
                                                break;
                                            }
                                            placement = null;
                                            break;
                                        }
                                }
                                if (placement != null) {
                                    break;
                                }
                            }
                            // Records which text variant won, so the drawing step below draws the
                            // same text that was measured.
                            layout.useLongText = placement.longText;
                            if (snapshot.isShowLogo()) {
                                Bitmap snapshotBitmap = snapshot.getBitmap();
                                Bitmap placedLogo = placement.logo;
                                if (placedLogo != null) {
                                    // The logo sits one margin in from the left edge and one
                                    // margin above the bottom edge of the snapshot.
                                    canvas.drawBitmap(placedLogo, margin, snapshotBitmap.getHeight() - placedLogo.getHeight() - marginSize, null);
                                }
                            }
                            if (snapshot.isShowAttribution()) {
                                PointF textOrigin = placement.textPosition;
                                // A null text position means no text slot fit; the attribution is
                                // then logged instead of drawn, with every source listed so the
                                // caller can credit them elsewhere.
                                if (textOrigin != null) {
                                    canvas.save();
                                    canvas.translate(textOrigin.x, textOrigin.y);
                                    (layout.useLongText ? layout.longText : layout.shortText).draw(canvas);
                                    canvas.restore();
                                } else {
                                    Bitmap snapshotBitmap = snapshot.getBitmap();
                                    int width = snapshotBitmap.getWidth();
                                    int height = snapshotBitmap.getHeight();
                                    String[] attributions = snapshot.getAttributions();
                                    StringBuilder builder = new StringBuilder();
                                    builder.append("");
                                    int count = 0;
                                    // The counter puts a comma separator before every attribution
                                    // except the first.
                                    for (String attribution : attributions) {
                                        if (++count > 1) {
                                            builder.append(", ");
                                        }
                                        TextJoin.appendElement(builder, attribution, null);
                                    }
                                    builder.append("");
                                    Logger.e("Mbgl-MapSnapshotter",
                                            "Could not generate attribution for snapshot size: " + width + " x "
                                            + height
                                            + ". You are required to provide your own attribution for the used sources: "
                                            + builder.toString());
                                }
                            }
                            SnapshotHolder holder = snapshotter.d;
                            SnapshotState state = holder.state;
                            MapSnapshotter owner = holder.snapshotter;
                            ChannelResult result = holder.result;
                            // Only the snapshotter still registered as pending in the shared state
                            // receives the PNG; if another one has replaced it, the image is
                            // dropped, but the fields below are still cleared.
                            if (state.pendingSnapshotter == owner) {
                                state.pendingSnapshotter = null;
                                state.pendingCallback = null;
                                Bitmap snapshotBitmap = snapshot.getBitmap();
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality value of 100 does not change the
                                // bytes produced.
                                snapshotBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                result.success(stream.toByteArray());
                            }
                            // Both fields are reset after either outcome, so a later success or
                            // error callback on this snapshotter finds nothing to answer and
                            // returns.
                            snapshotter.d = null;
                            snapshotter.e = null;
                            return;
                        }
                        return;
                    }
                case 24:
                    {
                        MapSnapshotter snapshotter = (MapSnapshotter) first;
                        String message = (String) second;
                        // Mirrors the success path: the pending request is answered with
                        // SNAPSHOT_ERROR and the message only if this snapshotter is still the
                        // pending one; with e unset the error is ignored.
                        SnapshotHolder holder = snapshotter.e;
                        if (holder != null) {
                            SnapshotState state = holder.state;
                            MapSnapshotter owner = holder.snapshotter;
                            ChannelResult result = holder.result;
                            if (state.pendingSnapshotter == owner) {
                                state.pendingSnapshotter = null;
                                state.pendingCallback = null;
                                result.error("SNAPSHOT_ERROR", message, null);
                            }
                            snapshotter.d = null;
                            snapshotter.e = null;
                        }
                        return;
                    }
                case 25:
                    {
                        String appName = (String) first;
                        TaskCompletion completion = (TaskCompletion) second;
                        try {
                            // An IllegalStateException from looking up or deleting the instance is
                            // treated as success, like a normal delete; any other exception fails
                            // the completion.
                            AppInstance.getInstance(appName).delete();
                            completion.setResult(Unit.INSTANCE);
                        } catch (IllegalStateException e) {
                            completion.setResult(Unit.INSTANCE);
                        } catch (Exception e) {
                            completion.setException(e);
                        }
                        return;
                    }
                case 26:
                    {
                        Intent intent = (Intent) first;
                        CountDownLatch latch = (CountDownLatch) second;
                        FlutterFirebaseMessagingBackgroundService.v.n(intent, latch);
                        return;
                    }
                case 27:
                    {
                        MessageRouter router = (MessageRouter) first;
                        RemoteMessageData message = (RemoteMessageData) second;
                        ArrayList listeners = (ArrayList) router.listeners;
                        ArrayDeque pending = (ArrayDeque) router.pending;
                        MessageHandler handler = (MessageHandler) router.handler;
                        // The handler, when set, sees every message before the listeners or the
                        // queue do.
                        if (handler != null) {
                            handler.handle(message);
                        }
                        // With no listeners the message is queued with its arrival time. Once the
                        // queue holds more than 50, the oldest entry is removed and passed to
                        // dropMessage, so at most 50 wait; for example, the 51st queued message
                        // evicts the first.
                        if (listeners.isEmpty()) {
                            // elapsedRealtime counts from boot and includes deep sleep, so the
                            // stored times are not affected by changes to the wall clock.
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            pending.add(new PendingMessage(message, elapsedRealtime));
                            if (pending.size() > 50) {
                                router.dropMessage(((PendingMessage) pending.poll()).message, "too many waiting for onMessage");
                            }
                        } else {
                            // Iterates over a copy, so listeners that add or remove listeners
                            // during onMessage do not disturb this loop; such changes take effect
                            // from the next message.
                            ArrayList copy = new ArrayList<>(listeners);
                            int size = copy.size();
                            int index = 0;
                            while (index < size) {
                                Object listener = copy.get(index);
                                index++;
                                ((MessageListener) listener).onMessage(message);
                            }
                        }
                        return;
                    }
                case 28:
                    {
                        OptionalProvider optional = (OptionalProvider) first;
                        ValueProvider provider = (ValueProvider) second;
                        // provide() may be called only once; a second call fails with
                        // illegalState. The handler is taken and cleared and the delegate set
                        // under the provider's lock; the handler then gets the provider.
                        if (optional.delegate == OptionalProvider.NOT_PROVIDED) {
                            DeferredHandler handler;
                            synchronized (optional) {
                                handler = optional.handler;
                                optional.handler = null;
                                optional.delegate = provider;
                            }
                            // The handler is called after the lock is released and after the
                            // delegate is set, so it runs outside the synchronized block.
                            handler.handle(provider);
                        } else {
                            Failures.illegalState("provide() can be called only once.");
                        }
                        return;
                    }
                default:
                    {
                        SetProvider setProvider = (SetProvider) first;
                        ValueProvider provider = (ValueProvider) second;
                        // Under the set provider's lock, a provider that arrives before the values
                        // exist is parked in pendingProviders; after that its value is fetched at
                        // once and added. The lock keeps a provider from being both parked and
                        // added.
                        synchronized (setProvider) {
                            if (setProvider.values == null) {
                                setProvider.pendingProviders.add(provider);
                            } else {
                                setProvider.values.add(provider.get());
                            }
                        }
                        return;
                    }
            }
        } catch (Throwable thrown) {
            // rethrow never returns; the throw keyword only satisfies the compiler, and the
            // original throwable reaches the caller of run unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * General constructor for every kind; the caller must pair the kind with operands of the types
     * run casts them to.
     */
    public DispatchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is not checked at runtime, so no ClassCastException
        // occurs and the throwable is thrown exactly as it was caught.
        throw (T) thrown;
    }
}
