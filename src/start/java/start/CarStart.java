/*
 * Starts the car app: MelmeVoCarService in the car-host stand-in, under Robolectric (the Android host).
 * Prints each template the host gets and each call to the host or to Dart, then reads one host action a
 * line from standard input until its end. Its one argument is the host's package (default HOST_PACKAGE); another
 * package is installed with its own certificate, so the app's validator refuses it and the start ends.
 *   phone, phone-close             the phone app (MainActivity, which registers rp/car) starts or closes
 *   rp/car <method> [json]         Dart calls the car channel; a JSON object goes as its text, as Dart sends state
 *   click <label>                  clicks an action (its title, or "icon N" on the map strip)
 *   navigate <uri>                 sends a NAVIGATE intent, e.g. navigate geo:52.23,21.01?q=Warszawa
 *   surface <w> <h>                gives the map surface; "visible <l> <t> <r> <b>" its visible area
 *   map                            prints the map's style, route source and camera (each camera move is printed too)
 *   surface-destroyed, stop-navigation, auto-drive, unbind
 *   bind                           the host connects again (a new session and screen), as after unbind
 */
package start;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import app.dortatec.CarRouteOverlay;
import app.dortatec.CarRouteState;

import io.flutter.embedding.engine.FlutterEngine;

import carhost.CarHost;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import pl.melmevo.offline.MainActivity;
import pl.melmevo.offline.car.MelmeVoCarService;

import static org.robolectric.Shadows.shadowOf;

public final class CarStart {
    /** The host's package and signing certificate: res/values hosts_allowlist_sample allows this pair. */
    public static final String HOST_PACKAGE = "pl.melmevo.carhost";
    public static final String HOST_SIGNATURE = "0102030405";
    /** Another host's certificate. */
    public static final String OTHER_SIGNATURE = "0a0b0c0d0e";

    public static void main(String[] args) {
        // Run lives in Robolectric's class loader, which has its own statics: the package goes as a property.
        System.setProperty("carstart.host", args.length > 0 ? args[0] : HOST_PACKAGE);
        org.junit.runner.Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static final class Run {
        FlutterEngine engine;
        ActivityController<MainActivity> phone;
        int seen;
        String camera;

        @Test
        public void run() throws Exception {
            String hostPackage = System.getProperty("carstart.host", HOST_PACKAGE);
            PackageInfo host = new PackageInfo();
            host.packageName = hostPackage;
            host.signatures = new Signature[] {
                    new Signature(hostPackage.equals(HOST_PACKAGE) ? HOST_SIGNATURE : OTHER_SIGNATURE)};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(host);
            // The app as built is not debuggable, so createHostValidator applies its allowlist.
            CarHost car = new CarHost(Robolectric.setupService(MelmeVoCarService.class), hostPackage);
            car.log = System.out::println;
            if (!bind(car)) {
                return;
            }
            idle();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    command(car, line);
                } catch (RuntimeException e) {
                    System.out.println("failed: " + e);
                }
                idle();
                printCameraMove(((app.dortatec.NavigationSession) car.screen).host);
            }
        }

        void command(CarHost car, String line) throws Exception {
            String[] words = line.split("\\s+", 3);
            switch (words[0]) {
                case "phone":
                    phone = Robolectric.buildActivity(MainActivity.class).setup();
                    engine = phone.get().getEngine();
                    seen = 0;
                    break;
                case "phone-close":
                    phone.pause().stop().destroy();
                    break;
                case "rp/car": {
                    if (engine == null) {
                        System.out.println("no phone app: type phone first");
                        return;
                    }
                    Object envelope = engine.executor.messenger.callFromDart("rp/car", words[1],
                            words.length > 2 ? dart(words[2]) : null).envelope;
                    Object[] reply = (Object[]) envelope;
                    System.out.println(reply == null ? "reply: not implemented"
                            : reply.length == 1 ? "reply: " + reply[0] : "error: " + reply[0] + " " + reply[1]);
                    break;
                }
                case "click":
                    if (!car.click(line.substring(6).trim())) {
                        System.out.println("no such action");
                    }
                    break;
                case "navigate": {
                    Object pending = CarRouteState.pendingRequest;
                    car.navigate(Uri.parse(words[1]));
                    if (CarRouteState.pendingRequest != pending) {
                        System.out.println("held until Dart asks with pending: " + CarRouteState.pendingRequest);
                    }
                    break;
                }
                case "surface":
                    car.giveSurface(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    break;
                case "visible": {
                    String[] n = line.split("\\s+");
                    car.visibleArea(new Rect(Integer.parseInt(n[1]), Integer.parseInt(n[2]), Integer.parseInt(n[3]),
                            Integer.parseInt(n[4])));
                    break;
                }
                case "surface-destroyed":
                    car.destroySurface();
                    break;
                case "stop-navigation":
                    car.navigationManager().onStopNavigation();
                    break;
                case "auto-drive":
                    car.navigationManager().onAutoDriveEnabled();
                    break;
                case "map":
                    printMap(((app.dortatec.NavigationSession) car.screen).host);
                    break;
                case "unbind":
                    car.unbind();
                    break;
                case "bind":
                    bind(car);
                    break;
                default:
                    System.out.println("unknown command");
            }
        }

        static boolean bind(CarHost car) {
            if (car.bind(new Intent())) {
                return true;
            }
            System.out.println("host " + car.hostPackage + " refused by the app's validator");
            return false;
        }

        /** What Dart would send: arrays as lists, objects as their JSON text, other text as it is. */
        static Object dart(String json) throws Exception {
            JSONTokener tokener = new JSONTokener(json);
            Object value;
            try {
                value = tokener.nextValue();
            } catch (org.json.JSONException e) {
                return json;
            }
            return value instanceof JSONObject || tokener.more() ? json : plain(value);
        }

        static Object plain(Object value) throws Exception {
            if (value instanceof JSONArray) {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    list.add(plain(((JSONArray) value).get(i)));
                }
                return list;
            }
            if (value instanceof JSONObject) {
                Map<String, Object> map = new HashMap<>();
                for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, plain(((JSONObject) value).get(key)));
                }
                return map;
            }
            if (value instanceof Long) {
                return ((Long) value).intValue();
            }
            return value == JSONObject.NULL ? null : value;
        }

        static void printMap(CarRouteOverlay overlay) {
            MapLibreMap map = overlay.maplibreMap;
            if (map == null) {
                System.out.println("map: none");
                return;
            }
            System.out.println("map: style " + (map.style == null ? "none" : map.style.url + (map.style.isFullyLoaded() ? " (loaded)" : "")));
            if (map.style != null && map.style.getSource("car-route") != null) {
                System.out.println("  car-route: " + ((GeoJsonSource) map.style.getSource("car-route")).geoJson);
                map.style.layers.forEach(layer -> System.out.println("  layer " + layer.id + " " + layer.properties));
            }
            if (map.cameraPosition != null) {
                System.out.println("  camera: " + camera(map.cameraPosition));
            }
        }

        static String camera(CameraPosition camera) {
            return camera.target.latitude + "," + camera.target.longitude + " zoom " + camera.zoom + " tilt " + camera.tilt
                    + " bearing " + camera.bearing;
        }

        /** Prints the map's camera each time it has moved (position, zoom buttons, navigation). */
        void printCameraMove(CarRouteOverlay overlay) {
            String now = overlay.maplibreMap == null || overlay.maplibreMap.cameraPosition == null ? null
                    : camera(overlay.maplibreMap.cameraPosition);
            if (now != null && !now.equals(camera)) {
                System.out.println("map camera: " + now);
            }
            camera = now;
        }

        void idle() {
            shadowOf(Looper.getMainLooper()).idle();
            if (engine != null) {
                List<Object[]> toDart = engine.executor.messenger.toDart;
                for (; seen < toDart.size(); seen++) {
                    Object[] call = toDart.get(seen);
                    System.out.println("to Dart: " + call[0] + " " + call[1] + " " + call[2]);
                }
            }
        }
    }
}
