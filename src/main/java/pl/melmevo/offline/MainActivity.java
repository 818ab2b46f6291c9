/*
 * Bridges a Flutter navigation app to Android services: it registers method channels, a map
 * platform view factory and a compass event stream on the engine, then answers Dart calls for a
 * floating turn-arrow overlay, notifications, picture-in-picture, speech input, battery level, APK
 * install and a download service. It also manages audio: one-shot voice clips from Base64, a
 * network radio stream whose volume is the product of two factors, and microphone recordings
 * returned as Base64. The mutable state lives in instance fields that channel calls and lifecycle
 * callbacks share. Engine setup must finish before a pending deep link can be delivered, and
 * onDestroy tears down the overlay, the players, the recorder and the shared route state.
 */
package pl.melmevo.offline;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.Icon;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.util.Rational;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import app.bubble.ChannelHandler;
import app.bubble.DragTouchListener;
import app.bubble.MediaFactory;
import app.bubble.OverlayHost;
import app.bubble.RadioStateListener;
import app.bubble.SwitchRunnable;
import app.bubble.SwitchSupplier;
import app.bubble.TurnArrowView;
import app.bubble.VoiceCompletionListener;
import app.bubble.VoiceErrorListener;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.MapsKt;

import io.flutter.embedding.engine.FlutterEngine;

import io.flutter.plugin.common.MethodCall;

import io.flutter.embedding.android.FlutterActivity;

import io.flutter.plugin.common.EventChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.dortatec.CarRouteState;
import app.evdevik.CompassStreamHandler;
import app.evdevik.MapPlatformViewFactory;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import androidx.core.content.FileProvider;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.ranges.RangesKt;
import kotlin.io.ConstantsKt;
import n8.ExposingBufferByteArrayOutputStream;

public final class MainActivity extends FlutterActivity {

    /**
     * Bound to the main looper, so the radio events and the picture-in-picture task posted through
     * it run on the UI thread whichever thread posts them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
	public MediaRecorder recorder;
    public File recordingFile;
    /**
     * Wall-clock start set by startRecording; stopRecording subtracts it from the current time to
     * get the clip length that decides whether the clip is kept.
     */
    public long recordStartMillis;
    public MediaPlayer mediaPlayer;
    public ExoPlayer player;
    public MethodChannel.Result pendingPermissionResult;
    public MethodChannel appChannel;
    public MethodChannel mediaChannel;
    /**
     * Multiplied with volumeLevel in applyVolume, so with these defaults the stream plays at 0.8 ×
     * 1.0 = 0.8.
     */
    public float duckFactor = 0.8f;
    public float volumeLevel = 1.0f;
    /**
     * Set by "pipArm"; read by onUserLeaveHint below API 31 and passed to setAutoEnterEnabled in
     * buildPipParams on API 31 and up.
     */
    public boolean pipAutoEnter;
    public Rational aspectRatio = new Rational(1, 1);
    /**
     * Static and volatile so a link written from outside this instance is seen here;
     * consumePendingDeepLink reads it and then clears it.
     */
    public static volatile String pendingDeepLink;
    /**
     * Points at the most recent instance that configured an engine; onDestroy clears it only if it
     * still points at that same instance, so a newer activity's reference survives.
     */
    public static MainActivity activeInstance;

    @Override
    public void configureFlutterEngine(FlutterEngine engine) {
        super.configureFlutterEngine(engine);
        // Each channel gets its own handler object built with this activity and a distinct
        // integer; only "rp/app" and "rp/media" are kept in fields so native code can call back
        // into Dart later.
        new MethodChannel(engine.executor.messenger, "rp/strings", 0).setMethodCallHandler(new ChannelHandler(this, 0));
        appChannel = new MethodChannel(engine.executor.messenger, "rp/app", 0);
        appChannel.setMethodCallHandler(new ChannelHandler(this, 1));
        mediaChannel = new MethodChannel(engine.executor.messenger, "rp/media", 0);
        mediaChannel.setMethodCallHandler(new ChannelHandler(this, 2));
        engine.platformViews.registerViewFactory("rp/engine-map", new MapPlatformViewFactory(engine.executor.messenger));
        new EventChannel(engine.executor.messenger, "rp/compass").setStreamHandler(new CompassStreamHandler(this));
        // Set before the route state is initialized and before the deep link is consumed, so code
        // reached from those calls can already find this instance.
        activeInstance = this;
        CarRouteState.initialize(engine);
        // Runs after appChannel is assigned; if a link arrived before the engine existed, it is
        // delivered here.
        consumePendingDeepLink();
    }

    // Hands a link shared while the app was away (ShareActivity) to Dart as the "deepLink" event.
    public final void consumePendingDeepLink() {
        // Copied to a local once, so the null check and the send use the same value even if
        // another thread writes the field in between.
        String link = pendingDeepLink;
        if (link != null && appChannel != null) {
            // Cleared before the send so each link is delivered only once; when appChannel is
            // still null the link is kept for the next call.
            pendingDeepLink = null;
            appChannel.invokeMethod("deepLink", link, null);
        }
    }

    /**
     * Dispatches a Dart call by its method name; every handled branch answers result exactly once
     * and returns, while a null or unknown name falls through to notImplemented.
     */
    public static void handleMethodCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        if (method != null) {
            switch (method) {
                case "bubblePermission": {
                    OverlayHost host = activity.getBubbleController();
                    Context context = host.context;
                    // The "package:" URI opens the overlay permission screen for this app alone;
                    // any failure to start it is ignored and Dart is still answered with null, so
                    // the grant must be checked afterwards with "bubbleAllowed".
                    Uri uri = Uri.parse("package:" + context.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (Exception ignored) { }
                    result.success(null);
                    return;
                }
                case "bubble": {
                    OverlayHost host = activity.getBubbleController();
                    // Missing arguments get defaults: empty distance and unit, "straight" turn,
                    // angle 0, exit 0 and scale 1.
                    String dist = (String) call.argument("dist");
                    if (dist == null) {
                        dist = "";
                    }
                    String unit = (String) call.argument("unit");
                    if (unit == null) {
                        unit = "";
                    }
                    String kind = (String) call.argument("kind");
                    if (kind == null) {
                        kind = "straight";
                    }
                    Double degValue = (Double) call.argument("deg");
                    double deg = degValue != null ? degValue : 0.0;
                    Integer exitValue = (Integer) call.argument("exit");
                    int exit = exitValue != null ? exitValue : 0;
                    Double scaleValue = (Double) call.argument("scale");
                    double scale = scaleValue != null ? scaleValue : 1.0;
                    Context context = host.context;
                    // Without overlay permission nothing is drawn, and the answer at the end
                    // reports false.
                    if (Settings.canDrawOverlays(context)) {
                        TurnArrowView existing = host.bubbleView;
                        // A visible bubble is updated in place and redrawn; scale is used only
                        // when the view is first created, so a new scale has no effect on an
                        // existing bubble.
                        if (existing != null) {
                            existing.distanceText = dist;
                            existing.unitText = unit;
                            existing.turnType = kind;
                            existing.exitAngle = deg;
                            existing.exitCount = exit;
                            existing.invalidate();
                        } else {
                            float density = context.getResources().getDisplayMetrics().density;
                            // Size in pixels is 78 dp times scale, e.g. density 2.0 and scale 1.5
                            // give (int)(78 × 2.0 × 1.5) = 234 px square.
                            int size = (int) (78 * density * scale);
                            TurnArrowView view = new TurnArrowView(context);
                            view.distanceText = dist;
                            view.unitText = unit;
                            view.turnType = kind;
                            view.exitAngle = deg;
                            view.exitCount = exit;
                            view.invalidate();
                            // TYPE_APPLICATION_OVERLAY on API 26+, TYPE_PHONE before
                            int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                    : WindowManager.LayoutParams.TYPE_PHONE;
                            // The window is not focusable, so keys and input still go to whatever
                            // app is in front, and it may extend past the screen edges.
                            WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type,
                                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                                    PixelFormat.TRANSLUCENT);
                            params.gravity = Gravity.TOP | Gravity.START;
                            // Position comes from the "rp_bubble" preferences, defaulting to 12 dp
                            // and 160 dp from the top-left, e.g. (24, 320) px at density 2.0.
                            params.x = context.getSharedPreferences("rp_bubble", Context.MODE_PRIVATE).getInt("x", (int) (12 * density));
                            params.y = context.getSharedPreferences("rp_bubble", Context.MODE_PRIVATE).getInt("y", (int) (160 * density));
                            // These mutable holders are shared with the drag listener so the press
                            // position, the window's start position and whether the finger moved
                            // persist across touch events.
                            Ref.FloatRef downRawX = new Ref.FloatRef();
                            Ref.FloatRef downRawY = new Ref.FloatRef();
                            Ref.IntRef startX = new Ref.IntRef();
                            Ref.IntRef startY = new Ref.IntRef();
                            Ref.BooleanRef moved = new Ref.BooleanRef();
                            view.setOnTouchListener(new DragTouchListener(downRawX, downRawY, startX, params, startY, moved,
                                    density, host, view));
                            // bubbleView is set only after addView succeeds, so a failed add
                            // leaves it null and the next "bubble" call tries to create the view
                            // again.
                            try {
                                host.windowManager.addView(view, params);
                                host.bubbleView = view;
                            } catch (Exception ignored) { }
                        }
                    }
                    // The answer is the overlay permission state read again, not whether a view
                    // was actually added.
                    result.success(Settings.canDrawOverlays(activity.getBubbleController().context));
                    return;
                }
                case "notify":
                    try {
                        NotificationManager nm = activity.getSystemService(NotificationManager.class);
                        // Only the value "messages" selects the high-importance channel; any other
                        // or missing value uses the default-importance updates channel.
                        boolean messages = Intrinsics.areEqual(call.argument("channel"), "messages");
                        String channel = messages ? "rp_messages" : "rp_updates";
                        if (Build.VERSION.SDK_INT >= 26) {
                            nm.createNotificationChannel(messages
                                    ? new NotificationChannel(channel, "Wiadomości i zaproszenia",
                                            NotificationManager.IMPORTANCE_HIGH)
                                    : new NotificationChannel(channel, "Aktualizacje",
                                            NotificationManager.IMPORTANCE_DEFAULT));
                        }
                        // Tapping the notification reopens this activity; SINGLE_TOP reuses it
                        // when it is already on top instead of stacking a new copy.
                        Intent open = new Intent(activity, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent pi = PendingIntent.getActivity(activity, 11, open,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        String title = (String) call.argument("title");
                        String text = (String) call.argument("text");
                        // The expanded text is read from the same "text" argument as the collapsed
                        // text, with an empty string when it is missing.
                        String bigText = (String) call.argument("text");
                        Notification.Builder b = (Build.VERSION.SDK_INT >= 26
                                ? new Notification.Builder(activity, channel) : new Notification.Builder(activity))
                                .setSmallIcon(activity.getApplicationInfo().icon)
                                .setContentTitle(title == null ? "MelmeVo" : title)
                                .setContentText(text == null ? "" : text)
                                .setStyle(new Notification.BigTextStyle().bigText(bigText != null ? bigText : ""))
                                .setContentIntent(pi)
                                .setAutoCancel(true);
                        // A missing id falls back to 1, and posting again with the same id
                        // replaces the earlier notification; any exception in this branch is
                        // answered with false instead of an error.
                        Integer id = (Integer) call.argument("id");
                        nm.notify(id != null ? id : 1, b.build());
                        result.success(true);
                    } catch (Exception e) {
                        result.success(false);
                    }
                    return;
                case "pipArm": {
                    Boolean on = (Boolean) call.argument("on");
                    // Only an explicit true arms automatic entry; null or false disarms it.
                    activity.pipAutoEnter = on != null && on;
                    Integer w = (Integer) call.argument("w");
                    // A missing w or h defaults to 1 before being passed to coerceIn with the
                    // bounds 1 and 239.
                    int vw = w != null ? w : 1;
                    Integer h = (Integer) call.argument("h");
                    int vh = h != null ? h : 1;
                    // Each side is clamped to 1..239, e.g. w=16, h=9 stays 16:9 while w=1920,
                    // h=1080 becomes 239:239, i.e. 1:1.
                    int rl = RangesKt.coerceIn(vw, 1, 239);
                    int rh = RangesKt.coerceIn(vh, 1, 239);
                    activity.aspectRatio = new Rational(rl, rh);
                    // Errors while applying the params are ignored; the answer only reports
                    // whether the device supports picture-in-picture.
                    if (activity.isPipSupported()) {
                        try {
                            activity.setPictureInPictureParams(activity.buildPipParams());
                        } catch (Exception ignored) { }
                    }
                    result.success(activity.isPipSupported());
                    return;
                }
                case "speech":
                    try {
                        String lang = (String) call.argument("lang");
                        String prompt = (String) call.argument("prompt");
                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                                .putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                                        lang == null ? "pl-PL" : lang)
                                .putExtra(RecognizerIntent.EXTRA_PROMPT,
                                        prompt == null ? "Dokąd jedziesz?" : prompt);
                        // An earlier unanswered speech request is completed with null first, so
                        // only one result waits for onActivityResult and the older Dart call does
                        // not hang.
                        MethodChannel.Result previous = activity.pendingSpeechResult;
                        if (previous != null) {
                            previous.success(null);
                        }
                        activity.pendingSpeechResult = result;
                        activity.startActivityForResult(intent, activity.speechRequestCode);
                    } catch (Exception e) {
                        // Cleared on failure so a later onActivityResult cannot answer a call that
                        // has already received this error.
                        activity.pendingSpeechResult = null;
                        result.error("speech", "Brak rozpoznawania mowy na tym telefonie", null);
                    }
                    return;
                case "battery": {
                    // BATTERY_PROPERTY_CAPACITY returns the remaining charge as an integer
                    // percentage.
                    BatteryManager bm = (BatteryManager) activity.getSystemService(BATTERY_SERVICE);
                    result.success(bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
                    return;
                }
                case "bubbleHide": {
                    OverlayHost host = activity.getBubbleController();
                    TurnArrowView view = host.bubbleView;
                    if (view != null) {
                        try {
                            host.windowManager.removeView(view);
                        } catch (Exception ignored) { }
                    }
                    // Cleared even when removeView throws, so the next "bubble" call builds a
                    // fresh view.
                    host.bubbleView = null;
                    result.success(null);
                    return;
                }
                case "bubbleAllowed":
                    result.success(Settings.canDrawOverlays(activity.getBubbleController().context));
                    return;
                case "installApk":
                    try {
                        // A missing "path" makes the File constructor throw, which the catch
                        // answers as an "install" error; a path that does not exist is answered
                        // with false.
                        File apk = new File((String) call.argument("path"));
                        if (!apk.exists()) {
                            result.success(false);
                            return;
                        }
                        // The authority must match a FileProvider declared by the app under this
                        // suffix, otherwise getUriForFile throws and Dart receives an "install"
                        // error.
                        Uri uri = FileProvider.getUriForFile(activity,
                                activity.getPackageName() + ".ota_update_provider", apk);
                        // The read grant lets the package installer open the content URI, and
                        // NEW_TASK starts it as a separate task.
                        Intent install = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(uri, "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(install);
                        result.success(true);
                    } catch (Exception e) {
                        result.error("install", e.getMessage(), null);
                    }
                    return;
                case "download": {
                    // Starts or updates the map-download service; without "pct" its bar is indeterminate.
                    Intent intent = new Intent(activity, DownloadService.class).putExtra("text", (String) call.argument("text"));
                    // Only a present "pct" is put in the intent, so the service can tell a known
                    // percentage from an absent one.
                    Integer pct = (Integer) call.argument("pct");
                    if (pct != null) intent.putExtra("pct", pct);
                    // API 26 and up starts it as a foreground service; older versions use a plain
                    // start.
                    if (Build.VERSION.SDK_INT >= 26) activity.startForegroundService(intent);
                    else activity.startService(intent);
                    result.success(null);
                    return;
                }
                case "downloadStop":
                    // Stopping is sent as a "stop" action to the same service through a plain
                    // start, not by stopService.
                    activity.startService(new Intent(activity, DownloadService.class).setAction("stop"));
                    result.success(null);
                    return;
                default:
                    break;
            }
        }
        // Also reached when call.method is null.
        result.notImplemented();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // vanish the overlay when returning to the app
        OverlayHost host = getBubbleController();
        // Same removal as "bubbleHide": the field is cleared even if removeView fails.
        TurnArrowView view = host.bubbleView;
        if (view != null) {
            try {
                host.windowManager.removeView(view);
            } catch (Exception ignored) { }
        }
        host.bubbleView = null;
    }

    @Override
    public final void onDestroy() {
        OverlayHost host = getBubbleController();
        TurnArrowView view = host.bubbleView;
        if (view != null) {
            try {
                host.windowManager.removeView(view);
            } catch (Exception ignored) { }
        }
        host.bubbleView = null;
        // false suppresses the "stopped" radio event while the activity is going away.
        releasePlayer(false);
        stopAudio();
        MediaRecorder current = recorder;
        if (current != null) current.release();
        // A newer instance may already have replaced activeInstance, which is then left alone.
        if (activeInstance == this) activeInstance = null;
        // The shared route state is reset before listeners run, so each listener sees it as torn
        // down.
        CarRouteState.initialized = CarRouteState.routeVisible = false;
        CarRouteState.tracker = null;
        // Runs after initialized and tracker are cleared. super.onDestroy comes last.
        Iterator iterator = CarRouteState.listeners.iterator();
        while (iterator.hasNext()) {
            ((kotlin.jvm.functions.Function0<?>) iterator.next()).invoke();
        }
        super.onDestroy();
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Only below API 31 is picture-in-picture entered by hand here; on 31 and up
        // buildPipParams enables automatic entry instead, so both paths are not taken together.
        if (pipAutoEnter && isPipSupported() && Build.VERSION.SDK_INT < 31) {
            try {
                enterPictureInPictureMode(buildPipParams());
            } catch (Exception ignored) { }
        }
    }

    public final boolean isPipSupported() {
        // Needs both API 26 for the picture-in-picture APIs and the device feature flag.
        return Build.VERSION.SDK_INT >= 26
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    public final PictureInPictureParams buildPipParams() {
        // Returns null below API 26; callers reach it only after isPipSupported, which already
        // requires API 26.
        if (Build.VERSION.SDK_INT < 26) return null;
        // The action reopens this activity in full screen; REORDER_TO_FRONT plus SINGLE_TOP bring
        // back the existing instance, and request code 7 keeps this intent apart from the
        // notification's 11.
        PendingIntent pi = PendingIntent.getActivity(this, 7,
                new Intent(this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The action's icon is a built-in platform drawable and its two strings are user-visible
        // label and description.
        RemoteAction action = new RemoteAction(
                Icon.createWithResource(this, android.R.drawable.ic_menu_zoom),
                "Pełny ekran", "Wróć do nawigacji na pełnym ekranie", pi);
        PictureInPictureParams.Builder b = new PictureInPictureParams.Builder()
                .setAspectRatio(aspectRatio)
                .setActions(CollectionsKt.listOf(action));
        // Auto-enter and seamless resize exist only from API 31, so older builders get just the
        // ratio and the action.
        if (Build.VERSION.SDK_INT >= 31) {
            b.setAutoEnterEnabled(pipAutoEnter).setSeamlessResizeEnabled(false);
        }
        return b.build();
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPip, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPip, newConfig);
        // Posted to the main handler with the new mode instead of handled inside the callback.
        mainHandler.post(new SwitchRunnable(this, isInPip, 0));
    }

    // Applies the ducked volume to the stream player, clamped to 0..1
    public final void applyVolume() {
        // Example: after Dart sets duckFactor 0.3 and volumeLevel 0.5, effective is 0.15; with no
        // player the value is kept in the fields and applied when playStream builds one.
        float effective = duckFactor * volumeLevel;
        ExoPlayer current = player;
        if (current != null) {
            // setVolume clamps to 0..1 and skips the update and the listener event when the level
            // is unchanged.
            current.setVolume(effective);
        }
    }

    /**
     * Identifies the speech recognizer's answer in onActivityResult among other activity results.
     */
    public final int speechRequestCode = 4711;
    public MethodChannel.Result pendingSpeechResult;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes fall through untouched after the super call.
        if (requestCode == speechRequestCode) {
            String text = null;
            if (resultCode == RESULT_OK && data != null) {
                List<String> results = data.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS);
                // Only the first candidate is returned; cancellation, missing data or an empty
                // list all answer null.
                if (results != null && !results.isEmpty()) text = results.get(0);
            }
            // pendingSpeechResult is cleared after answering so a repeated result cannot reply
            // twice to one call.
            if (pendingSpeechResult != null) {
                pendingSpeechResult.success(text);
            }
            pendingSpeechResult = null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 77 is the only permission request answered here.
        if (requestCode == 77) {
            MethodChannel.Result pending = pendingPermissionResult;
            if (pending != null) {
                // true only when at least one result exists and the first is granted; an empty
                // array, as when the request is interrupted, gives false.
                pending.success(grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            }
            pendingPermissionResult = null;
        }
    }

    public final void playAudio(String b64, String ext) throws IOException {
        // Any clip that is still playing is stopped and released before the new one starts, so at
        // most one MediaPlayer is held.
        stopAudio();
        // A fixed name per extension in the cache dir, so each clip overwrites the previous file
        // with that extension.
        File out = new File(getCacheDir(), "play.".concat(ext));
        // Malformed Base64 makes decode throw IllegalArgumentException before any file is written.
        byte[] bytes = Base64.decode(b64, Base64.DEFAULT);
        FileOutputStream fos = new FileOutputStream(out);
        // On a write error the stream is closed through closeFinally and the error rethrown, so
        // the player below is never built.
        try {
            fos.write(bytes);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(fos, e);
            }
        }
        fos.close();
        // Completion and error listeners are given this activity so they can act on it when
        // playback ends or fails.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(out.getAbsolutePath());
            mp.setOnCompletionListener(new VoiceCompletionListener(this));
            mp.setOnErrorListener(new VoiceErrorListener(this));
            mp.prepare();
            mp.start();
        } catch (IOException | RuntimeException e) {
            // Not stored yet, so stopAudio cannot reach it: released here.
            mp.release();
            throw e;
        }
        // Stored only after start succeeds, so a failed prepare or start leaves mediaPlayer null.
        mediaPlayer = mp;
    }

    // Builds a player for the stream, sets the media item, prepares and starts playback
    public final void playStream(String url) {
        // The previous stream is released without the "stopped" event, because "loading" follows
        // for the new one.
        releasePlayer(false);
        ExoPlayer exo = new ExoPlayer.Builder(this).setWakeMode(C.WAKE_MODE_NETWORK)
                .setHandleAudioBecomingNoisy(true).build();
        // Audio focus is not handled: Dart ducks the stream through "duck" and "radioVolume".
        exo.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(), false);
        // The listener is given this activity and is registered before prepare, so state changes
        // from the start of loading reach it.
        exo.addListener(new RadioStateListener(this));
        exo.setMediaItem(MediaItem.fromUri(url));
        // Assigned before applyVolume so the current duck and volume factors reach the new player.
        player = exo;
        applyVolume();
        // Sent before prepare, so "loading" is queued before any event the listener reports.
        sendRadioEvent("radioState", "loading");
        exo.prepare();
        exo.play();
    }

    // Stops and releases the stream player and its audio focus, locks and listeners
    public final void releasePlayer(boolean notify) {
        // Copied to a local so the field can be cleared after release.
        ExoPlayer current = player;
        if (current != null) {
            try {
                // Errors here are swallowed so the release below always runs.
                current.stop();
            } catch (Exception ignored) { }
            current.release();
        }
        // Cleared even when no player existed, so repeated calls are harmless.
        player = null;
        // Only callers passing true send "stopped"; playStream and onDestroy pass false.
        if (notify) sendRadioEvent("radioState", "stopped");
    }

    public final void startRecording() throws IOException {
        // Stops and discards any recording in progress (keep=false deletes its file), so only one
        // recorder runs.
        stopRecording(false);
        // A fixed cache file, so each recording overwrites the last.
        File f = new File(getCacheDir(), "voice.m4a");
        // From API 31 the recorder comes from a factory given this activity; older versions use
        // the no-argument constructor.
        MediaRecorder r = Build.VERSION.SDK_INT >= 31
                ? MediaFactory.createMediaRecorder(this) : new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Mono AAC at 22,050 Hz and 32 kbit/s in an MPEG-4 container: about 4 KB per second of
            // speech.
            r.setAudioChannels(1);
            r.setAudioSamplingRate(22050);
            r.setAudioEncodingBitRate(32000);
            r.setOutputFile(f.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            throw e;
        }
        // These fields are set only after start succeeds, so a failed setup, prepare or start
        // leaves them as stopRecording cleared them, and the recorder is released above.
        recorder = r;
        recordingFile = f;
        recordStartMillis = System.currentTimeMillis();
    }

    public final Map stopRecording(boolean keep) throws IOException {
        // With no recorder running nothing is deleted and null is returned.
        if (recorder == null) return null;
        MediaRecorder r = recorder;
        // Cleared first so a second call, or a failure below, cannot stop the same recorder twice.
        recorder = null;
        // Measured before stop, so the time spent finalizing the file is not counted.
        long durationMs = System.currentTimeMillis() - recordStartMillis;
        // If stop throws, the recorder is released and null returned, and the file is left in the
        // cache.
        try {
            r.stop();
        } catch (Exception e) {
            r.release();
            return null;
        }
        r.release();
        // recordingFile is never cleared here, so a later call cannot reach this line without a
        // new recorder from startRecording.
        File f = recordingFile;
        if (f == null) return null;
        // Clips shorter than 500 ms are dropped like a cancel, e.g. a 420 ms tap deletes the file
        // and returns null.
        if (!keep || durationMs < 500L) {
            f.delete();
            return null;
        }
        // Reads the whole file: a buffer sized from length is filled in a loop that stops at end
        // of stream.
        FileInputStream in = new FileInputStream(f);
        byte[] bytes;
        try {
            long length = f.length();
            // A byte array is indexed by int, so files over 2,147,483,647 bytes cannot be held.
            if (length > 2147483647L) {
                throw new OutOfMemoryError("File " + f + " is too big (" + length
                        + " bytes) to fit in memory.");
            }
            int size = (int) length;
            bytes = new byte[size];
            int remaining = size;
            int offset = 0;
            // A read may return fewer bytes than asked; e.g. length 10000 read as 4096, 4096, 1808
            // ends with remaining 0 and offset 10000.
            while (remaining > 0) {
                int read = in.read(bytes, offset, remaining);
                if (read < 0) {
                    break;
                }
                remaining -= read;
                offset += read;
            }
            // The stream ended early, e.g. after 6000 of 10000 bytes, so the array is trimmed to
            // the 6000 bytes read.
            if (remaining > 0) {
                bytes = Arrays.copyOf(bytes, offset);
            } else {
                // the file grew while reading: collect the rest
                int extra = in.read();
                // One probe byte shows whether the stream holds more than length said; if so it
                // and the rest go to a growing buffer.
                if (extra != -1) {
                    ExposingBufferByteArrayOutputStream overflow = new ExposingBufferByteArrayOutputStream(ConstantsKt.DEFAULT_BUFFER_SIZE + 1);
                    overflow.write(extra);
                    ByteStreamsKt.copyTo(in, overflow, ConstantsKt.DEFAULT_BUFFER_SIZE);
                    // A negative total means the int sum wrapped past its maximum, which is
                    // reported as too big.
                    int total = overflow.size() + size;
                    if (total < 0) {
                        throw new OutOfMemoryError("File " + f + " is too big to fit in memory.");
                    }
                    byte[] buffer = overflow.getBuffer();
                    bytes = Arrays.copyOf(bytes, total);
                    // The extra bytes are appended after the first size bytes of the widened
                    // array.
                    ArraysKt.copyInto(buffer, bytes, size, 0, overflow.size());
                }
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(in, e);
            }
        }
        in.close();
        // NO_WRAP gives one line without line breaks; the file is deleted once its contents are
        // encoded.
        String data = Base64.encodeToString(bytes, Base64.NO_WRAP);
        f.delete();
        // The map holds the Base64 audio under "data" and the measured length in milliseconds
        // under "ms".
        return MapsKt.mapOf(new kotlin.Pair[] {new kotlin.Pair("data", data),
                        new kotlin.Pair("ms", Long.valueOf(durationMs))});
    }

    public final boolean sendRadioEvent(String event, String value) {
        // Returns Handler.post's result: true when the task was queued on the main thread, not
        // that Dart received it.
        return mainHandler.post(new androidx.car.app.utils.ChannelCallTask(this, event, value, 2));
    }

    public final void stopAudio() {
        // stop errors are ignored so release still runs, e.g. when the player has not started.
        if (mediaPlayer != null) {
            try { mediaPlayer.stop(); } catch (Exception ignored) { }
            mediaPlayer.release();
        }
        // Cleared in every case so playAudio and onDestroy can call this repeatedly.
        mediaPlayer = null;
    }

    public final OverlayHost getBubbleController() {
        // The overlay host is built on first use and the same instance is returned afterwards.
        return (OverlayHost) bubbleHolder.getValue();
    }

    /**
     * Kotlin's lazy runs the supplier once, on the first getValue, and caches the result for later
     * calls.
     */
    public final Lazy bubbleHolder = LazyKt.lazy(
        new SwitchSupplier(0, this)
    );

}
