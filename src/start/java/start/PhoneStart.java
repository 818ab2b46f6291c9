/*
 * The phone app's start: MainActivity launched by Robolectric (the Android host) through its launcher
 * intent, with the Flutter stand-in's Dart side driven from standard input, one call a line:
 *   <channel> <method> [json arguments]        e.g.  rp/app battery {}
 * Each reply is printed after "<-", each call Java makes to Dart after "->".
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import pl.melmevo.offline.MainActivity;

import transport.Messenger;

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
        @Test
        public void run() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The host's battery: this machine's when it has one, else full (on mains power).
            BatteryManager battery = context.getSystemService(BatteryManager.class);
            shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, hostBatteryLevel());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            Messenger dart = activity.getEngine().executor.messenger;
            int printed = printToDart(dart, 0);
            Map<String, Messenger.Reply> pending = new LinkedHashMap<>();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+", 3);
                if (parts.length < 2) {
                    System.out.println("?? expected: <channel> <method> [json arguments]");
                    continue;
                }
                Object arguments = parts.length > 2 ? toJava(new JSONTokener(parts[2]).nextValue()) : null;
                pending.put(parts[0] + " " + parts[1], dart.callFromDart(parts[0], parts[1], arguments));
                ShadowLooper.idleMainLooper();
                // A reply that comes later (speech, micPermission) is printed once it is there.
                for (Iterator<Map.Entry<String, Messenger.Reply>> it = pending.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, Messenger.Reply> entry = it.next();
                    if (entry.getValue().done) {
                        System.out.println("<- " + entry.getKey() + " " + describe(entry.getValue()));
                        it.remove();
                    }
                }
                printed = printToDart(dart, printed);
            }
        }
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

    static String describe(Messenger.Reply reply) {
        Object[] envelope = (Object[]) reply.envelope;
        if (envelope == null) {
            return "notImplemented";
        }
        if (envelope.length == 1) {
            return String.valueOf(JSONObject.wrap(envelope[0]));
        }
        return "error " + envelope[0] + ": " + envelope[1];
    }

    static int printToDart(Messenger dart, int from) {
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
