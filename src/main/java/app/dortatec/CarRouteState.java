/*
 * Keeps process-wide static state shared by the car map code: vehicle info, user location, route
 * GeoJSON and style URL, all volatile so that writes on one thread are seen by readers on another.
 * CarRouteOverlay and the click listeners read these fields directly, and updates are pushed
 * through notifyListeners to whatever Function0 callbacks are registered in listeners. The
 * tracker stays null until initialize runs, so callers check it before sending. parseCoordinate is
 * a standalone helper that fills two ParamHolder outputs from text.
 */
package app.dortatec;

import app.dispatch.EventBuilder;

import android.os.Handler;
import android.os.Looper;

import common.EventTracker;
import common.MatchGroups;

import app.handlers.ChannelHandler;

import io.flutter.embedding.engine.FlutterEngine;

import io.flutter.plugin.common.MethodChannel;

import navigation.NavCallback;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import holders.ParamHolder;

public abstract class CarRouteState {

    public static volatile boolean initialized = false;
    public static volatile boolean active = false;
    public static volatile JSONObject carInfo = null;
    public static volatile double[] userLocation = null;
    public static volatile EventTracker tracker = null;
    public static volatile String routeGeoJson = null;
    public static volatile String styleUrl = null;
    public static volatile Object pendingRequest = null;
    public static volatile FlutterEngine flutterEngine = null;
    public static MethodChannel carChannel = null;
    public static volatile boolean mapReady = false;
    public static volatile boolean routeVisible = false;
    public static volatile NavCallback locationListener = null;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final CopyOnWriteArraySet<kotlin.jvm.functions.Function0<?>> listeners = new CopyOnWriteArraySet<>();

    // Reads a leading "lat, lon" pair; a pair of zeros counts as no coordinate.
    public static final boolean parseCoordinate(ParamHolder outLat, ParamHolder outLon, String str) {
        EventBuilder match;
        // The pattern is anchored at the start with no end anchor, so trailing text is ignored: "
        // 52.5, 13.4 km" yields 52.5 and 13.4. A digit must come before any decimal point, so
        // ".5,1" does not match.
        Pattern compile = Pattern.compile("^\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)");
        Matcher matcher = compile.matcher(str);
        // With the ^ anchor, find(0) can only succeed at the start of the string, which makes this
        // a prefix match.
        if (!matcher.find(0)) {
            match = null;
        } else {
            match = new EventBuilder(matcher, str);
        }
        if (match != null) {
            double lat = Double.parseDouble((String) ((MatchGroups) match.groupValues()).get(1));
            double lon = Double.parseDouble((String) ((MatchGroups) match.groupValues()).get(2));
            // Only a pair where both values are zero is rejected, so "0, 5" is accepted. On every
            // false return the outputs are left untouched.
            if (lat != 0.0 || lon != 0.0) {
                outLat.value = lat;
                outLon.value = lon;
                return true;
            }
        }
        return false;
    }

    /**
     * carChannel must be built first because the tracker wraps it. The initialized flag is set
     * before the handler is attached to carChannel.
     */
    public static void initialize(FlutterEngine engine) {
        carChannel = new MethodChannel(engine.executor.messenger, "rp/car", 1);
        tracker = new EventTracker(2, carChannel);
        initialized = true;
        carChannel.setMethodCallHandler(new ChannelHandler(29));
    }

    /**
     * CopyOnWriteArraySet iterates over a snapshot, so a listener that adds or removes listeners
     * inside invoke causes no ConcurrentModificationException. Callbacks run on the caller's
     * thread.
     */
    public static void notifyListeners() {
        for (kotlin.jvm.functions.Function0<?> listener : listeners) {
            listener.invoke();
        }
    }
}
