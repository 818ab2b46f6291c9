package pl.melmevo.offline;

import a8.d_2;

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
import android.graphics.drawable.Icon;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.util.Pair;
import android.util.Rational;
import android.view.Surface;
import android.view.WindowManager;

import androidx.lifecycle.b0_2;

import app.bubble.DragTouchListener;
import app.bubble.MediaFactory;
import app.bubble.OverlayHost;
import app.bubble.RadioStateListener;
import app.bubble.SwitchRunnable;
import app.bubble.SwitchSupplier;
import app.bubble.TurnArrowView;
import app.bubble.VoiceCompletionListener;
import app.bubble.VoiceErrorListener;

import app.dispatch.l_2;
import app.dispatch.u;
import app.dispatch.v_2;
import app.dispatch.z_2;

import c8.e_2;

import d8.w_2;

import f7.b_2;

import g1.c0_2;
import g1.d0_2;
import g1.d1_2;
import g1.h1_2;
import g1.k0_2;
import g1.t_2;
import g1.x0_2;
import g1.z0_2;

import h1.j_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import ma.f_2;

import n1.y_2;

import app.carroute.NavState;

import app.channel.m_2;

import q5.g0_2;
import q5.v0_2;

import q7.i_2;

import q8.h_2;
import q8.n_2;
import q8.o_2;
import q8.p_2;

import z0.l0_2;
import z0.m0_2;
import z0.n0_2;
import z0.x_2;

public final class MainActivity extends b_2 {

    public static final int DEFAULT_ID = 0;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
	public MediaRecorder recorder;
    public File recordingFile;
    public long recordStartMillis;
    public MediaPlayer mediaPlayer;
    public d0_2 player;
    public m_2 pendingPermissionResult;
    public i_2 eventSink;
    public i_2 methodChannel;
    public float duckFactor = 0.8f;
    public float volumeLevel = 1.0f;
    public boolean pipAutoEnter;
    public Rational aspectRatio = new Rational(1, 1);

    public static void handleMethodCall(MainActivity activity, f_2 call, m_2 result) {
        String method = (String) call.o;
        if (method != null) {
            switch (method) {
                case "bubblePermission": {
                    OverlayHost host = activity.getBubbleController();
                    Context context = host.context;
                    Uri uri = Uri.parse("package:" + context.getPackageName());
                    // NEW_TASK lets the settings screen start from host.context even when that
                    // context is not an Activity.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (Exception ignored) { }
                    // Answers null at once without waiting for the user's choice; bubbleAllowed
                    // reads the outcome.
                    result.c(null);
                    return;
                }
                case "bubble": {
                    OverlayHost host = activity.getBubbleController();
                    String dist = (String) call.n("dist");
                    if (dist == null) {
                        dist = "";
                    }
                    String unit = (String) call.n("unit");
                    if (unit == null) {
                        unit = "";
                    }
                    String kind = (String) call.n("kind");
                    if (kind == null) {
                        kind = "straight";
                    }
                    Double degValue = (Double) call.n("deg");
                    double deg = degValue != null ? degValue : 0.0;
                    Integer exitValue = (Integer) call.n("exit");
                    int exit = exitValue != null ? exitValue : 0;
                    Double scaleValue = (Double) call.n("scale");
                    double scale = scaleValue != null ? scaleValue : 1.0;
                    Context context = host.context;
                    // Without overlay permission nothing is drawn and the call answers false.
                    if (Settings.canDrawOverlays(context)) {
                        TurnArrowView existing = host.bubbleView;
                        // An existing bubble only gets new text, kind, angle and exit. Size from
                        // scale and the saved position apply only when the view is first created.
                        if (existing != null) {
                            existing.distance = dist;
                            existing.unit = unit;
                            existing.kind = kind;
                            existing.angle = deg;
                            existing.exitNumber = exit;
                            existing.invalidate();
                        } else {
                            float density = context.getResources().getDisplayMetrics().density;
                            // At density 2.0 and scale 1.0 the bubble is 156 px square; scale 1.5
                            // makes it 234 px.
                            int size = (int) (78 * density * scale);
                            TurnArrowView view = new TurnArrowView(context);
                            view.distance = dist;
                            view.unit = unit;
                            view.kind = kind;
                            view.angle = deg;
                            view.exitNumber = exit;
                            view.invalidate();
                            // TYPE_APPLICATION_OVERLAY on API 26+, TYPE_PHONE before
                            int type = Build.VERSION.SDK_INT >= 26 ? 2038 : 2002;
                            WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type, 520, -3);
                            params.gravity = 8388659;
                            // The position is read from the "rp_bubble" preferences and defaults
                            // to 12 dp and 160 dp. At density 3.0 that gives x 36 and y 480.
                            params.x = context.getSharedPreferences("rp_bubble", 0).getInt("x", (int) (12 * density));
                            params.y = context.getSharedPreferences("rp_bubble", 0).getInt("y", (int) (160 * density));
                            o_2 startX = new o_2();
                            o_2 startY = new o_2();
                            p_2 downX = new p_2();
                            p_2 downY = new p_2();
                            n_2 dragged = new n_2();
                            view.setOnTouchListener(new DragTouchListener(startX, startY, downX, params, downY, dragged,
                                    density, host, view));
                            // bubbleView is set only after addView succeeds. A failed add leaves
                            // it null, so the next call tries again.
                            try {
                                host.windowManager.addView(view, params);
                                host.bubbleView = view;
                            } catch (Exception ignored) { }
                        }
                    }
                    // Reports the overlay permission, not whether a view is on screen, so a failed
                    // addView still answers true.
                    result.c(Settings.canDrawOverlays(activity.getBubbleController().context));
                    return;
                }
                case "notify":
                    try {
                        NotificationManager nm = activity.getSystemService(NotificationManager.class);
                        // Any channel other than "messages", including a missing one, goes to
                        // "rp_updates".
                        boolean messages = h_2.a(call.n("channel"), "messages");
                        String channel = messages ? "rp_messages" : "rp_updates";
                        if (Build.VERSION.SDK_INT >= 26) {
                            // Creating a channel that already exists does not change its
                            // importance, so this can run on every call.
                            nm.createNotificationChannel(messages
                                    ? new NotificationChannel(channel, "Wiadomości i zaproszenia",
                                            NotificationManager.IMPORTANCE_HIGH)
                                    : new NotificationChannel(channel, "Aktualizacje",
                                            NotificationManager.IMPORTANCE_DEFAULT));
                        }
                        Intent open = new Intent(activity, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Request code 11 keeps this intent apart from the picture-in-picture
                        // action, which uses code 7. With FLAG_UPDATE_CURRENT, all notifications
                        // share one PendingIntent.
                        PendingIntent pi = PendingIntent.getActivity(activity, 11, open,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        String title = (String) call.n("title");
                        String text = (String) call.n("text");
                        String bigText = (String) call.n("text");
                        Notification.Builder b = (Build.VERSION.SDK_INT >= 26
                                ? new Notification.Builder(activity, channel) : new Notification.Builder(activity))
                                .setSmallIcon(activity.getApplicationInfo().icon)
                                .setContentTitle(title == null ? "MelmeVo" : title)
                                .setContentText(text == null ? "" : text)
                                .setStyle(new Notification.BigTextStyle().bigText(bigText != null ? bigText : ""))
                                .setContentIntent(pi)
                                .setAutoCancel(true);
                        Integer id = (Integer) call.n("id");
                        // Without an id every notification uses 1 and replaces the previous one.
                        nm.notify(id != null ? id : 1, b.build());
                        result.c(true);
                    } catch (Exception e) {
                        // Any failure, including a missing notification service, answers false
                        // rather than an error.
                        result.c(false);
                    }
                    return;
                case "pipArm": {
                    Boolean on = (Boolean) call.n("on");
                    // A missing or false "on" turns auto-enter off.
                    activity.pipAutoEnter = on != null && on;
                    Integer w = (Integer) call.n("w");
                    // A missing w or h defaults to 1 before being passed to a.a_2.i with the
                    // bounds 1 and 239.
                    int vw = w != null ? w : 1;
                    Integer h = (Integer) call.n("h");
                    int vh = h != null ? h : 1;
                    int rl = a.a_2.i(vw, 1, 239);
                    int rh = a.a_2.i(vh, 1, 239);
                    activity.aspectRatio = new Rational(rl, rh);
                    if (activity.isPipSupported()) {
                        try {
                            // Pushed here because on API 31+ entry depends on the auto-enter flag
                            // in these params rather than on onUserLeaveHint.
                            activity.setPictureInPictureParams(activity.buildPipParams());
                        } catch (Exception ignored) { }
                    }
                    result.c(activity.isPipSupported());
                    return;
                }
                case "speech":
                    try {
                        String lang = (String) call.n("lang");
                        String prompt = (String) call.n("prompt");
                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                                .putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                                        lang == null ? "pl-PL" : lang)
                                .putExtra(RecognizerIntent.EXTRA_PROMPT,
                                        prompt == null ? "Dokąd jedziesz?" : prompt);
                        // A speech request that is still waiting is answered with null, so every
                        // caller gets exactly one reply.
                        m_2 previous = activity.pendingSpeechResult;
                        if (previous != null) {
                            previous.c(null);
                        }
                        activity.pendingSpeechResult = result;
                        activity.startActivityForResult(intent, activity.speechRequestCode);
                    } catch (Exception e) {
                        // Startup failed, for example because no app handles
                        // ACTION_RECOGNIZE_SPEECH. Clearing the slot keeps onActivityResult from
                        // answering this caller.
                        activity.pendingSpeechResult = null;
                        result.b("speech", "Brak rozpoznawania mowy na tym telefonie", null);
                    }
                    return;
                case "battery": {
                    Object bmObj = activity.getSystemService(BATTERY_SERVICE);
                    BatteryManager bm = (BatteryManager) bmObj;
                    // Charge level in percent, from 0 to 100.
                    result.c(bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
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
                    host.bubbleView = null;
                    result.c(null);
                    return;
                }
                case "bubbleAllowed":
                    result.c(Settings.canDrawOverlays(activity.getBubbleController().context));
                    return;
                case "installApk":
                    try {
                        // A missing "path" throws inside the try and is reported as an "install"
                        // error.
                        File apk = new File((String) call.n("path"));
                        if (!apk.exists()) {
                            result.c(false);
                            return;
                        }
                        Uri uri = e0.b_2.d(activity,
                                activity.getPackageName() + ".ota_update_provider", apk);
                        Intent install = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(uri, "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(install);
                        result.c(true);
                    } catch (Exception e) {
                        result.b("install", e.getMessage(), null);
                    }
                    return;
                default:
                    break;
            }
        }
        // Unknown or missing method names fall through to here.
        result.a();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // vanish the overlay when returning to the app
        OverlayHost host = getBubbleController();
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
        // Passes false because the activity is ending, so no "stopped" event is posted.
        releasePlayer(false);
        stopAudio();
        MediaRecorder current = recorder;
        if (current != null) current.release();
        NavState.active = false;
        NavState.listener = null;
        // Runs after active and listener are cleared. super.onDestroy comes last.
        Iterator iterator = NavState.closeCallbacks.iterator();
        while (iterator.hasNext()) {
            ((p8.a_2) iterator.next()).c();
        }
        super.onDestroy();
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Below API 31 picture-in-picture is entered here by hand. On 31+ buildPipParams enables
        // auto-enter instead.
        if (pipAutoEnter && isPipSupported() && Build.VERSION.SDK_INT < 31) {
            try {
                enterPictureInPictureMode(buildPipParams());
            } catch (Exception ignored) { }
        }
    }

    public final boolean isPipSupported() {
        return Build.VERSION.SDK_INT >= 26
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    public final PictureInPictureParams buildPipParams() {
        // Returns null below API 26. Callers use it only after isPipSupported, which also requires
        // API 26.
        if (Build.VERSION.SDK_INT < 26) return null;
        // Request code 7 keeps this PendingIntent separate from the notification one (code 11),
        // which targets the same activity.
        PendingIntent pi = PendingIntent.getActivity(this, 7,
                new Intent(this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RemoteAction action = new RemoteAction(
                Icon.createWithResource(this, android.R.drawable.ic_menu_zoom),
                "Pełny ekran", "Wróć do nawigacji na pełnym ekranie", pi);
        PictureInPictureParams.Builder b = new PictureInPictureParams.Builder()
                .setAspectRatio(aspectRatio)
                .setActions(a.a_2.D(action));
        if (Build.VERSION.SDK_INT >= 31) {
            b.setAutoEnterEnabled(pipAutoEnter).setSeamlessResizeEnabled(false);
        }
        return b.build();
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPip, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPip, newConfig);
        mainHandler.post(new SwitchRunnable(this, isInPip, 0));
    }

    // Applies the ducked volume to the stream player, clamped to 0..1
    public final void applyVolume() {
        // With the default duckFactor 0.8 and volumeLevel 1.0, the stream plays at 0.8.
        float effective = duckFactor * volumeLevel;
        d0_2 current = player;
        if (current != null) {
            current.s();
            float clamped = z_2.f(effective, 0.0F, 1.0F);
            // Skips the update and the listener event when the level is unchanged.
            if (current.Q != clamped) {
                current.Q = clamped;
                current.m(1, 2, current.x.e * clamped);
                current.k.e(22, new t_2(clamped));
            }
        }
    }

    public final int speechRequestCode = 4711;
    public m_2 pendingSpeechResult;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == speechRequestCode) {
            String text = null;
            if (resultCode == RESULT_OK && data != null) {
                List<String> results = data.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS);
                // Only the best match is returned. A cancel or an empty list gives null.
                if (results != null && !results.isEmpty()) text = results.get(0);
            }
            if (pendingSpeechResult != null) {
                pendingSpeechResult.c(text);
            }
            // Cleared so a late second result is not delivered twice.
            pendingSpeechResult = null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 77) {
            m_2 pending = pendingPermissionResult;
            if (pending != null) {
                // Only the first permission counts. An empty grantResults, as when the request is
                // interrupted, answers false.
                pending.c(grantResults.length != 0 && grantResults[0] == 0);
            }
            pendingPermissionResult = null;
        }
    }

    public final void playAudio(String b64, String ext) throws IOException {
        stopAudio();
        // Each playback reuses one cache file per extension, which is why the previous player is
        // stopped and released first.
        File out = new File(getCacheDir(), "play.".concat(ext));
        byte[] bytes = Base64.decode(b64, 0);
        FileOutputStream fos = new FileOutputStream(out);
        try {
            fos.write(bytes);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                android.support.v4.media.session.c_2.k(fos, e);
            }
        }
        fos.close();
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(out.getAbsolutePath());
        mp.setOnCompletionListener(new VoiceCompletionListener(this));
        mp.setOnErrorListener(new VoiceErrorListener(this));
        mp.prepare();
        mp.start();
        // Stored only after start, so stopAudio never sees a player that is only half prepared.
        mediaPlayer = mp;
    }

    // Builds a player for the stream, sets the media item, prepares and starts playback
    public final void playStream(String url) {
        // Only one stream player exists at a time. The old one is dropped without a "stopped"
        // event because a "loading" event follows below.
        releasePlayer(false);
        g1.p_2 builder = new g1.p_2(this);
        c1.a_2.g(!builder.s);
        builder.j = 2;
        c1.a_2.g(!builder.s);
        builder.k = true;
        c1.a_2.g(!builder.s);
        builder.s = true;
        d0_2 exo = new d0_2(builder);
        z0.e_2 attributes = new z0.e_2(2);
        g1.e_2 audioFocus = exo.x;
        l_2 listeners = exo.k;
        exo.s();
        // This setup is skipped when V is set. releasePlayer sets V to true as its last step.
        if (!exo.V) {
            if (!z_2.a(exo.P, attributes)) {
                exo.P = attributes;
                exo.m(1, 3, attributes);
                listeners.c(20, new d_2(6, attributes));
            }
            exo.h.e(attributes);
            boolean playWhenReady = exo.j();
            exo.s();
            int command = audioFocus.c(exo.X.e, playWhenReady);
            exo.p(command, command == -1 ? 2 : 1, playWhenReady);
            listeners.b();
        }
        RadioStateListener stateListener = new RadioStateListener(this);
        exo.k.a(stateListener);
        v0_2 items = g0_2.m(x_2.a(url));
        exo.s();
        ArrayList sources = new ArrayList<>();
        for (int i = 0; i < items.p; i++) {
            sources.add(exo.p.b((x_2) items.get(i)));
        }
        exo.s();
        exo.i(exo.X);
        exo.s();
        z_2.K(exo.g(exo.X));
        exo.B++;
        if (!exo.n.isEmpty()) {
            int size = exo.n.size();
            for (int i = size - 1; i >= 0; i--) {
                exo.n.remove(i);
            }
            n1.v0_2 shuffle = exo.F;
            // Rebuilds the shuffle order once the first size items are gone. Indices below size
            // are dropped and the rest shift down by size, so [2, 0, 3, 1] with size 2 becomes [0,
            // 1]. Negative entries are copied unchanged.
            int[] order = shuffle.b;
            // The new array assumes that each removed index appears exactly once in the old order.
            int[] newOrder = new int[order.length - size];
            int removed = 0;
            for (int i = 0; i < order.length; i++) {
                int index = order[i];
                if (index >= 0 && index < size) {
                    removed++;
                } else {
                    int target = i - removed;
                    if (index >= 0) {
                        index -= size;
                    }
                    newOrder[target] = index;
                }
            }
            exo.F = new n1.v0_2(newOrder, new Random(shuffle.a.nextLong()));
        }
        ArrayList holders = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            x0_2 holder = new x0_2((n1.a_2) sources.get(i), exo.o);
            holders.add(holder);
            exo.n.add(i, new c0_2(holder.b, holder.a));
        }
        exo.F = exo.F.a(holders.size());
        d1_2 timeline = new d1_2(exo.n, exo.F);
        if (!timeline.p() && -1 >= timeline.d) {
            throw new c9.m_2();
        }
        int startIndex = timeline.a(false);
        z0_2 oldInfo = exo.X;
        Pair pair;
        if (timeline.p()) {
            exo.Y = startIndex;
            exo.Z = 0L;
            pair = null;
        } else {
            int windowIndex;
            long positionMs;
            if (startIndex != -1 && startIndex < timeline.d) {
                windowIndex = startIndex;
                positionMs = -9223372036854775807L;
            } else {
                windowIndex = timeline.a(false);
                m0_2 window = exo.a;
                timeline.m(windowIndex, window, 0L);
                positionMs = z_2.K(window.k);
            }
            pair = timeline.i(exo.a, exo.m, windowIndex, z_2.C(positionMs));
        }
        c1.a_2.d(timeline.p() || pair != null);
        n0_2 oldTimeline = oldInfo.a;
        long oldContentPosition = exo.c(oldInfo);
        z0_2 info = oldInfo.g(timeline);
        masking: {
            if (timeline.p()) {
                y_2 placeholder = z0_2.u;
                long position = z_2.C(exo.Z);
                info = info.c(placeholder, position, position, position, 0L, n1.z0_2.d, exo.b, v0_2.q).b(placeholder);
                info.q = info.s;
            } else {
                Object oldPeriodUid = info.b.a;
                boolean samePeriod = oldPeriodUid.equals(pair.first);
                y_2 periodId;
                if (!samePeriod) {
                    periodId = new y_2(pair.first);
                } else {
                    periodId = info.b;
                }
                long newPosition = (Long) pair.second;
                long oldPosition = z_2.C(oldContentPosition);
                if (!oldTimeline.p()) {
                    oldPosition -= oldTimeline.g(oldPeriodUid, exo.m).e;
                }
                if (samePeriod && newPosition >= oldPosition) {
                    if (newPosition == oldPosition) {
                        int loadingIndex = timeline.b(info.k.a);
                        if (loadingIndex != -1) {
                            l0_2 loadingPeriod = exo.m;
                            timeline.f(loadingIndex, loadingPeriod, false);
                            int loadingWindow = loadingPeriod.c;
                            Object periodUid = periodId.a;
                            l0_2 currentPeriod = exo.m;
                            timeline.g(periodUid, currentPeriod);
                            if (loadingWindow == currentPeriod.c) {
                                break masking;
                            }
                        }
                        timeline.g(periodId.a, exo.m);
                        boolean isAd = periodId.b();
                        l0_2 period = exo.m;
                        long duration;
                        if (isAd) {
                            duration = period.a(periodId.b, periodId.c);
                        } else {
                            duration = period.d;
                        }
                        info = info.c(periodId, info.s, info.s, info.d, duration - info.s, info.h, info.i, info.j).b(periodId);
                        info.q = duration;
                    } else {
                        c1.a_2.g(!periodId.b());
                        long remaining = Math.max(0L, info.r - (newPosition - oldPosition));
                        long buffered = info.q;
                        long bufferedPosition = info.k.equals(info.b) ? newPosition + remaining : buffered;
                        info = info.c(periodId, newPosition, newPosition, newPosition, remaining, info.h, info.i, info.j);
                        info.q = bufferedPosition;
                    }
                } else {
                    c1.a_2.g(!periodId.b());
                    n1.z0_2 groups = !samePeriod ? n1.z0_2.d : info.h;
                    p1.t_2 selection = !samePeriod ? exo.b : info.i;
                    List metadata;
                    if (!samePeriod) {
                        metadata = v0_2.q;
                    } else {
                        metadata = info.j;
                    }
                    info = info.c(periodId, newPosition, newPosition, newPosition, 0L, groups, selection, metadata).b(periodId);
                    info.q = newPosition;
                }
            }
        }
        int state = info.e;
        // The state stays as it is when startIndex is -1 or the state is already 1. Otherwise it
        // becomes 2 when startIndex lies inside a non-empty timeline, and 4 when it does not.
        if (startIndex != -1 && state != 1) {
            if (!timeline.p() && startIndex < timeline.d) {
                state = 2;
            } else {
                state = 4;
            }
        }
        z0_2 newInfo = info.f(state);
        k0_2 internal = exo.j;
        long startPosition = z_2.C(-9223372036854775807L);
        n1.v0_2 shuffleOrder = exo.F;
        internal.t.a(17, new g1.g0_2(holders, shuffleOrder, startIndex, startPosition)).b();
        exo.q(newInfo, 0, !exo.X.b.a.equals(newInfo.b.a) && !exo.X.a.p(), 4, exo.g(newInfo));
        // Assigned before applyVolume because applyVolume reads the player field, not this local.
        player = exo;
        applyVolume();
        sendRadioEvent("radioState", "loading");
        exo.s();
        boolean ready = exo.j();
        int prepareCommand = exo.x.c(2, ready);
        exo.p(prepareCommand, prepareCommand == -1 ? 2 : 1, ready);
        z0_2 current = exo.X;
        // The prepare message is sent only while the state is 1, so a player already past that
        // state is not prepared twice.
        if (current.e == 1) {
            z0_2 cleared = current.e(null);
            z0_2 preparing = cleared.f(!cleared.a.p() ? 2 : 4);
            exo.B++;
            v_2 handler = exo.j.t;
            u message = v_2.b();
            message.a = handler.a.obtainMessage(29);
            message.b();
            exo.q(preparing, 1, false, 5, -9223372036854775807L);
        }
        exo.s();
        g1.e_2 focus = exo.x;
        exo.s();
        int playCommand = focus.c(exo.X.e, true);
        exo.p(playCommand, playCommand == -1 ? 2 : 1, true);
    }

    // Stops and releases the stream player and its audio focus, locks and listeners
    public final void releasePlayer(boolean notify) {
        d0_2 current = player;
        if (current != null) {
            try {
                current.s();
                current.x.c(1, current.j());
                current.o(null);
                v0_2 empty = v0_2.q;
                long positionUs = current.X.s;
                // Errors here are swallowed so the lock, focus and listener teardown below always
                // runs.
                new b1.c_2(empty);
            } catch (Exception ignored) { }
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(current))).append(" [AndroidXMedia3/1.4.1] [")
                    .append(z_2.e).append("] [");
            String modules;
            synchronized (z0.y_2.class) {
                modules = z0.y_2.b;
            }
            c1.a_2.n("ExoPlayerImpl", builder.append(modules).append("]").toString());
            current.s();
            int sdk = z_2.a_3;
            if (sdk < 21) {
                AudioTrack track = current.J;
                if (track != null) {
                    track.release();
                    current.J = null;
                }
            }
            current.w.f(false);
            h1_2 wakeLockHolder = current.y;
            wakeLockHolder.c = false;
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) wakeLockHolder.d;
            if (wakeLock != null) {
                wakeLock.release();
            }
            h1_2 wifiLockHolder = current.z;
            wifiLockHolder.c = false;
            WifiManager.WifiLock wifiLock = (WifiManager.WifiLock) wifiLockHolder.d;
            if (wifiLock != null) {
                wifiLock.release();
            }
            g1.e_2 focus = current.x;
            focus.c = null;
            focus.a();
            focus.b(0);
            k0_2 internal = current.j;
            boolean released;
            synchronized (internal) {
                // The release message goes only to a thread that is alive and not yet released. In
                // every other case the player counts as released and no extra event is sent.
                if (!internal.L && internal.v.getThread().isAlive()) {
                    internal.t.e(7);
                    internal.j0(new g1.e0_2(0, internal), internal.G);
                    released = internal.L;
                } else {
                    released = true;
                }
            }
            if (!released) {
                current.k.e(10, new a3.a_2(23));
            }
            current.k.d();
            current.i.a.removeCallbacksAndMessages(null);
            q1.f_2 meter = current.s;
            j_2 analytics = current.q;
            CopyOnWriteArrayList meterListeners = meter.b.a;
            // Iterating a CopyOnWriteArrayList walks a snapshot, so removing entries inside the
            // loop neither throws nor skips elements.
            for (q1.c_2 entry : (CopyOnWriteArrayList<q1.c_2>) meterListeners) {
                if (entry.b == analytics) {
                    entry.c = true;
                    meterListeners.remove(entry);
                }
            }
            z0_2 info = current.X;
            if (info.p) {
                current.X = info.a();
            }
            z0_2 idle = current.X.f(1);
            current.X = idle;
            z0_2 reset = idle.b(idle.b);
            current.X = reset;
            reset.q = reset.s;
            current.X.r = 0L;
            j_2 collector = current.q;
            v_2 handler = collector.t;
            c1.a_2.h(handler);
            handler.c(new b0_2(4, collector));
            p1.p_2 selector = current.h;
            synchronized (selector.c) {
                if (sdk >= 32) {
                    p1.k_2 spatializer = selector.g;
                    if (spatializer != null) {
                        spatializer.e();
                    }
                }
            }
            selector.a = null;
            selector.b = null;
            Surface surface = current.L;
            if (surface != null) {
                surface.release();
                current.L = null;
            }
            // Set last, after every resource above has been freed.
            current.V = true;
        }
        // Cleared even when there was no player, so a second call does nothing except send the
        // optional event.
        player = null;
        if (notify) sendRadioEvent("radioState", "stopped");
    }

    public final void startRecording() throws IOException {
        // A recording that is still running is stopped and discarded, not returned.
        stopRecording(false);
        File f = new File(getCacheDir(), "voice.m4a");
        MediaRecorder r = Build.VERSION.SDK_INT >= 31
                ? MediaFactory.createMediaRecorder(this) : new MediaRecorder();
        r.setAudioSource(MediaRecorder.AudioSource.MIC);
        r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        r.setAudioChannels(1);
        // Mono AAC at 22050 Hz and 32000 bit/s is about 4 KB per second. A 10 s take is therefore
        // about 40 KB, or about 53 KB once base64 encoded.
        r.setAudioSamplingRate(22050);
        r.setAudioEncodingBitRate(32000);
        r.setOutputFile(f.getAbsolutePath());
        r.prepare();
        r.start();
        // These fields are set only after start succeeds, so a failed prepare or start leaves them
        // as stopRecording cleared them.
        recorder = r;
        recordingFile = f;
        recordStartMillis = System.currentTimeMillis();
    }

    /**
     * A failed stop, a missing file, keep set to false or a take shorter than 500 ms all return
     * null. Only a kept take returns a map with base64 "data" and the duration in "ms".
     */
    public final Map stopRecording(boolean keep) throws IOException {
        if (recorder == null) return null;
        MediaRecorder r = recorder;
        // Cleared before stopping, so even a failed stop leaves no recorder behind and a repeated
        // call returns null.
        recorder = null;
        // Measured before stop, so the time spent finalising the file is not counted.
        long durationMs = System.currentTimeMillis() - recordStartMillis;
        try {
            r.stop();
        } catch (Exception e) {
            r.release();
            return null;
        }
        r.release();
        File f = recordingFile;
        if (f == null) return null;
        if (!keep || durationMs < 500L) {
            f.delete();
            return null;
        }
        FileInputStream in = new FileInputStream(f);
        byte[] bytes;
        try {
            long length = f.length();
            if (length > 2147483647L) {
                throw new OutOfMemoryError("File " + f + " is too big (" + length
                        + " bytes) to fit in memory.");
            }
            int size = (int) length;
            bytes = new byte[size];
            int remaining = size;
            int offset = 0;
            while (remaining > 0) {
                int read = in.read(bytes, offset, remaining);
                if (read < 0) {
                    break;
                }
                remaining -= read;
                offset += read;
            }
            // The file shrank while it was being read, so the array is cut down to the bytes
            // actually read.
            if (remaining > 0) {
                bytes = Arrays.copyOf(bytes, offset);
            } else {
                // the file grew while reading: collect the rest
                int extra = in.read();
                if (extra != -1) {
                    n8.a_2 overflow = new n8.a_2(8193);
                    overflow.write(extra);
                    a.a_2.k(in, overflow, 8192);
                    int total = overflow.size() + size;
                    // A negative sum means the int length overflowed past 2147483647 bytes.
                    if (total < 0) {
                        throw new OutOfMemoryError("File " + f + " is too big to fit in memory.");
                    }
                    byte[] buffer = overflow.c();
                    bytes = Arrays.copyOf(bytes, total);
                    d8.j_2.L(buffer, bytes, size, 0, overflow.size());
                }
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                android.support.v4.media.session.c_2.k(in, e);
            }
        }
        in.close();
        String data = Base64.encodeToString(bytes, 2);
        // Deleted only after a successful read. A failed read rethrows and leaves the file in the
        // cache.
        f.delete();
        return w_2.W(new c8.c_2[] {new c8.c_2("data", data),
                        new c8.c_2("ms", Long.valueOf(durationMs))});
    }

    public final boolean sendRadioEvent(String event, String value) {
        // Posted to the main thread. Returns whether the post was queued.
        return mainHandler.post(new androidx.car.app.utils.b_2(this, event, value, 2));
    }

    public final void stopAudio() {
        if (mediaPlayer != null) {
            // stop can throw in some player states. release still runs either way.
            try { mediaPlayer.stop(); } catch (Exception ignored) { }
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    public final OverlayHost getBubbleController() {
        return (OverlayHost) bubbleHolder.a();
    }

    public final e_2 bubbleHolder = new e_2(
        new SwitchSupplier(0, this)
    );

}
