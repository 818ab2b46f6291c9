/*
 * The phone app's start: MainActivity launched by Robolectric (the Android host) through its launcher
 * intent, with the Flutter stand-in's Dart side driven from standard input, one call a line:
 *   <channel> <method> [json arguments]        e.g.  rp/app battery {}
 * Each reply is printed after "<-", each call Java makes to Dart after "->".
 * A line whose first word has no "/" is what the user, the system or the device does (see act below);
 * each activity started is printed after "##", and what the host shows after "##" too: the notifications
 * posted, the bubble's overlay window, the services the app starts (run as the system runs them) and
 * the camera of each map view shown, whose frames are drawn after each line until it has settled.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.bubble.TurnArrowView;

import app.map.Camera;
import app.map.MapRenderer;
import app.map.MapView;

import com.sun.net.httpserver.HttpServer;

import io.flutter.plugin.platform.PlatformView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowScaleGestureDetector;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import pl.melmevo.offline.DownloadService;
import pl.melmevo.offline.MainActivity;
import pl.melmevo.offline.ShareActivity;

import io.flutter.plugin.common.BinaryMessenger;

public final class PhoneStart {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Session.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static final class Session {
        MainActivity activity;
        Sensor rotation;
        final Map<String, ServiceController<?>> services = new HashMap<>();
        final Map<Integer, MapRenderer> maps = new LinkedHashMap<>();
        final Map<Integer, String> cameras = new HashMap<>();
        final Map<Integer, Notification> posted = new HashMap<>();
        final Map<View, String> windows = new HashMap<>();
        long eventTime;

        @Test
        public void run() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The host's battery: this machine's when it has one, else full (on mains power).
            BatteryManager battery = context.getSystemService(BatteryManager.class);
            shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, hostBatteryLevel());
            // The host phone: picture-in-picture, a rotation-vector sensor, voice clips of one second,
            // and a radio station on this machine (a silent PCM WAV, which needs no decoder).
            shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
            rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
            shadowOf(context.getSystemService(SensorManager.class)).addSensor(rotation);
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            String radio = serveRadio();
            activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            BinaryMessenger dart = activity.getEngine().executor.messenger;
            int printed = printToDart(dart, 0);
            Map<String, BinaryMessenger.Reply> pending = new LinkedHashMap<>();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                // $radio is the station's address, $cache the app's cache folder.
                line = line.trim().replace("$radio", radio).replace("$cache", activity.getCacheDir().getPath());
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+", 3);
                if (!parts[0].contains("/")) {
                    try {
                        act(context, line.split("\\s+"), line.substring(parts[0].length()).trim());
                    } catch (Exception e) {
                        System.out.println("?? " + line + ": " + e);
                    }
                } else if (parts.length < 2) {
                    System.out.println("?? expected: <channel> <method> [json arguments]");
                    continue;
                } else {
                    Object arguments = parts.length > 2 ? toJava(new JSONTokener(parts[2]).nextValue()) : null;
                    pending.put(parts[0] + " " + parts[1], dart.callFromDart(parts[0], parts[1], arguments));
                }
                ShadowLooper.idleMainLooper();
                // A reply that comes later (speech, micPermission) is printed once it is there.
                for (Iterator<Map.Entry<String, BinaryMessenger.Reply>> it = pending.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, BinaryMessenger.Reply> entry = it.next();
                    if (entry.getValue().done) {
                        System.out.println("<- " + entry.getKey() + " " + describe(entry.getValue()));
                        it.remove();
                    }
                }
                for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    System.out.println("## started " + started);
                }
                runServices();
                drawMaps();
                printHost(context);
                printed = printToDart(dart, printed);
            }
        }

        /** What the user, the system or the device does, through the app's own components. */
        void act(Context context, String[] words, String rest) throws Exception {
            View bubble = activity.getBubbleController().bubbleView;
            ShadowActivity screen = shadowOf(activity);
            switch (words[0]) {
                case "grant": // grant overlay | grant mic | deny mic: the user's answer in settings or the dialog
                case "deny":
                    boolean granted = words[0].equals("grant");
                    if (rest.equals("overlay")) {
                        ShadowSettings.setCanDrawOverlays(granted);
                        return;
                    }
                    if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
                    if (screen.getLastRequestedPermission() != null) {
                        activity.onRequestPermissionsResult(screen.getLastRequestedPermission().requestCode,
                                new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {granted ? 0 : -1});
                    }
                    return;
                case "speech": // speech [heard text]: the recogniser answers the last request; no text cancels
                    Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(rest)));
                    screen.receiveResult(screen.getNextStartedActivityForResult().intent, rest.isEmpty() ? 0 : -1, heard);
                    return;
                case "pip": // pip on | pip off: the system changes the picture-in-picture mode
                    activity.onPictureInPictureModeChanged(rest.equals("on"), new Configuration());
                    return;
                case "drag": // drag <dx> <dy> | tap: a finger on the bubble
                case "tap":
                    float dx = words.length > 2 ? Float.parseFloat(words[1]) : 0;
                    float dy = words.length > 2 ? Float.parseFloat(words[2]) : 0;
                    bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                    bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, dx, dy, 0));
                    bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, dx, dy, 0));
                    if (words.length > 2) System.out.println("## bubble saved at " + context.getSharedPreferences("rp_bubble", 0).getAll());
                    return;
                case "say": // say <text>: what the microphone records into the running take
                    Files.write(activity.recordingFile.toPath(), rest.getBytes(StandardCharsets.UTF_8));
                    return;
                case "file": // file <name>: Dart saves a downloaded file (an update) in the app's cache
                    Files.write(new File(activity.getCacheDir(), rest).toPath(), new byte[] {1});
                    return;
                case "share": // share <text> | view <uri>: another app shares text or opens a link
                case "view":
                    Intent shared = words[0].equals("view") ? new Intent(Intent.ACTION_VIEW, Uri.parse(rest))
                            : new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, rest);
                    Robolectric.buildActivity(ShareActivity.class, shared).create();
                    return;
                case "sensor": // sensor <x> <y> <z> <w>: a rotation-vector event
                    float[] values = new float[4];
                    for (int i = 0; i < 4; i++) values[i] = Float.parseFloat(words[i + 1]);
                    shadowOf(context.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                            SensorEventBuilder.newBuilder().setSensor(rotation).setValues(values).build());
                    return;
                case "platform": // platform <type> <id> [json params]: the Flutter UI shows a platform view
                    String[] v = rest.split("\\s+", 3);
                    PlatformView platformView = activity.getEngine().platformViews.create(activity, v[0], Integer.parseInt(v[1]),
                            v.length > 2 ? toJava(new JSONTokener(v[2]).nextValue()) : new HashMap<>());
                    if (platformView.getView() instanceof MapView) {
                        // No surface here: the start draws the map's frames on the GL shadows (see drawMaps).
                        MapRenderer renderer = new MapRenderer((MapView) platformView.getView());
                        renderer.onSurfaceCreated(null, null);
                        renderer.onSurfaceChanged(null, 1080, 1920);
                        maps.put(Integer.parseInt(v[1]), renderer);
                    }
                    System.out.println("## platform view " + v[1] + ": " + platformView.getView().getClass().getSimpleName());
                    return;
                case "pan": // pan <id> <dx> <dy> | pinch <id> <factor> | doubletap <id> | twist <id> <degrees>:
                case "pinch": // fingers on a shown map view, about the middle of its 1080 x 1920 surface
                case "doubletap":
                case "twist":
                    fingers(maps.get(Integer.parseInt(words[1])).view, words);
                    return;
                case "wait": // wait <ms>: time passes (voice clips end, the radio loads and plays)
                    for (long end = System.currentTimeMillis() + Long.parseLong(words[1]); System.currentTimeMillis() < end; ) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                        Thread.sleep(50);
                    }
                    return;
                default:
                    System.out.println("?? unknown host action: " + words[0]);
            }
        }

        /** Touches a map view as a user's fingers would; its own gesture handlers turn them into camera moves. */
        void fingers(MapView map, String[] words) {
            float x = 540, y = 960, spread = 200;
            eventTime = Math.max(eventTime, SystemClock.uptimeMillis());
            long t = eventTime;
            switch (words[0]) {
                case "pan":
                    touch(map, t, MotionEvent.ACTION_DOWN, x, y);
                    touch(map, t + 20, MotionEvent.ACTION_MOVE, x + Float.parseFloat(words[2]), y + Float.parseFloat(words[3]));
                    touch(map, t + 40, MotionEvent.ACTION_UP, x + Float.parseFloat(words[2]), y + Float.parseFloat(words[3]));
                    break;
                case "doubletap":
                    touch(map, t, MotionEvent.ACTION_DOWN, x, y);
                    touch(map, t + 50, MotionEvent.ACTION_UP, x, y);
                    touch(map, t + 150, MotionEvent.ACTION_DOWN, x, y);
                    touch(map, t + 200, MotionEvent.ACTION_UP, x, y);
                    break;
                default: // pinch, twist: two fingers about the middle
                    float factor = words[0].equals("pinch") ? Float.parseFloat(words[2]) : 1;
                    double degrees = words[0].equals("twist") ? Double.parseDouble(words[2]) : 0;
                    touch(map, t, MotionEvent.ACTION_DOWN, x - spread, y);
                    touch(map, t, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, x - spread, y, x + spread, y);
                    touch(map, t + 10, MotionEvent.ACTION_MOVE, x - spread, y, x + spread, y);
                    int steps = (int) Math.ceil(Math.abs(degrees) / 30) + 1;
                    for (int i = 1; i <= steps; i++) {
                        double angle = Math.toRadians(degrees * i / steps);
                        float dx = (float) (spread * (1 + (factor - 1) * i / steps) * Math.cos(angle));
                        float dy = (float) (spread * (1 + (factor - 1) * i / steps) * Math.sin(angle));
                        touch(map, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, x - dx, y - dy, x + dx, y + dy);
                    }
                    if (factor != 1) {
                        // Robolectric's ScaleGestureDetector does not measure fingers itself: it is handed the
                        // spread the fingers made, and reports it to the view's scale listener as the device's would.
                        ShadowScaleGestureDetector pinch = shadowOf(map.scaleDetector);
                        pinch.setScaleFactor(factor);
                        pinch.setFocusXY(x, y);
                        pinch.getListener().onScale(map.scaleDetector);
                    }
                    touch(map, t + 40 + 20 * steps, MotionEvent.ACTION_POINTER_UP | 1 << 8, x - spread, y, x + spread, y);
                    touch(map, t + 60 + 20 * steps, MotionEvent.ACTION_UP, x - spread, y);
            }
            // Time passes before the next gesture, so two lines are never one double tap.
            eventTime = t + 1000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        /** Runs the services the app has started, as the system does, and prints what they show. */
        void runServices() throws Exception {
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                String name = intent.getComponent().getClassName();
                ServiceController<?> running = services.get(name);
                running = running == null ? Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create()
                        : running.withIntent(intent);
                services.put(name, running);
                running.startCommand(0, 1);
                android.app.Service service = (android.app.Service) running.get();
                if (service instanceof DownloadService) {
                    DownloadService download = (DownloadService) service;
                    Notification shown = shadowOf(download).getLastForegroundNotification();
                    System.out.println("## download: " + (download.wakeLock == null ? "stopped, locks released"
                            : shown.extras.get(Notification.EXTRA_TEXT) + ", bar " + (shown.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE)
                            ? "indeterminate" : shown.extras.get(Notification.EXTRA_PROGRESS) + "%") + ", wake and Wi-Fi locks held"));
                }
                if (shadowOf(service).isStoppedBySelf()) {
                    running.destroy();
                    services.remove(name);
                }
            }
        }

        /** Draws each shown map's frames until it has settled (tiles in, camera at its target), as the GL thread does on requestRender. */
        void drawMaps() throws InterruptedException {
            for (Map.Entry<Integer, MapRenderer> shown : maps.entrySet()) {
                MapView map = shown.getValue().view;
                Camera camera = map.camera;
                for (int i = 0; i < 250; i++) {
                    shown.getValue().onDrawFrame(null);
                    if (map.pendingKeys.isEmpty() && map.queue.isEmpty() && camera.tilt == camera.mode.tilt
                            && camera.centerX == camera.mode.centerX && camera.centerY == camera.mode.centerY) {
                        break;
                    }
                    Thread.sleep(20);
                }
                double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * camera.normalizedY))));
                String at = String.format(Locale.ROOT, "%.5f,%.5f z %.2f · %.1f° tilt %.1f",
                        lat, camera.normalizedX * 360 - 180, camera.zoom, camera.angleDeg, camera.tilt);
                if (!at.equals(cameras.put(shown.getKey(), at))) {
                    System.out.println("## map " + shown.getKey() + ": " + at);
                }
            }
        }

        /** Prints what the host shows that changed: notifications posted, the bubble's overlay window. */
        void printHost(Context context) {
            for (StatusBarNotification active : shadowOf(context.getSystemService(NotificationManager.class)).getActiveNotifications()) {
                Notification n = active.getNotification();
                if (posted.put(active.getId(), n) != n) {
                    System.out.println("## notification " + n.getChannelId() + " #" + active.getId() + ": "
                            + n.extras.get(Notification.EXTRA_TITLE) + " · " + n.extras.get(Notification.EXTRA_TEXT));
                }
            }
            ShadowWindowManagerImpl shadow = Shadow.extract(activity.getBubbleController().windowManager);
            Map<View, String> now = new HashMap<>();
            for (View view : shadow.getViews()) {
                if (view instanceof TurnArrowView) {
                    TurnArrowView bubble = (TurnArrowView) view;
                    WindowManager.LayoutParams at = (WindowManager.LayoutParams) bubble.getLayoutParams();
                    String shows = bubble.distanceText + " " + bubble.unitText + " · " + bubble.turnType + " · exit " + bubble.exitCount
                            + " at " + at.x + "," + at.y;
                    String before = windows.get(view);
                    if (!shows.equals(before)) {
                        System.out.println("## bubble " + (before == null ? "added: " : "updated: ") + shows);
                    }
                    now.put(view, shows);
                }
            }
            for (View gone : windows.keySet()) {
                if (!now.containsKey(gone)) System.out.println("## bubble removed");
            }
            windows.clear();
            windows.putAll(now);
        }
    }

    static void touch(View view, long time, int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A radio station on this machine: endless silent 16 kHz mono PCM in a WAV (no decoder needed). */
    static String serveRadio() throws Exception {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(-1).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(-1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/radio.wav", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try {
                exchange.getResponseBody().write(header.array());
                for (byte[] second = new byte[32000]; ; Thread.sleep(10)) {
                    exchange.getResponseBody().write(second);
                }
            } catch (Exception listenerGone) {
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/radio.wav";
    }

    static int hostBatteryLevel() {
        File[] supplies = new File("/sys/class/power_supply").listFiles();
        for (File supply : supplies == null ? new File[0] : supplies) {
            try {
                return Integer.parseInt(new String(Files.readAllBytes(new File(supply, "capacity").toPath())).trim());
            } catch (Exception noBattery) {
                // not a battery
            }
        }
        return 100;
    }

    static String describe(BinaryMessenger.Reply reply) {
        Object[] envelope = (Object[]) reply.envelope;
        if (envelope == null) {
            return "notImplemented";
        }
        if (envelope.length == 1) {
            return String.valueOf(JSONObject.wrap(envelope[0]));
        }
        return "error " + envelope[0] + ": " + envelope[1];
    }

    static int printToDart(BinaryMessenger dart, int from) {
        List<Object[]> calls = dart.toDart;
        synchronized (calls) {
            for (int i = from; i < calls.size(); i++) {
                Object[] call = calls.get(i);
                System.out.println("-> " + call[0] + " " + call[1] + " " + JSONObject.wrap(call[2]));
            }
            return calls.size();
        }
    }

    /** JSON as Flutter's standard codec hands it to Java: maps, lists, Integer/Long/Double, Boolean, String. */
    static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
