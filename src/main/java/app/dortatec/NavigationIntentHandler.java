/*
 * Turns a car NAVIGATE intent into a request map holding a place name q and coordinates lat and
 * lon, then forwards it. The URI's scheme-specific part is split at '?' into a location part and
 * query parameters. q or daddr supply a name, google.navigation may carry q= inline, and geo
 * carries coordinates. The map waits in CarRouteState.pendingRequest until the route is visible
 * and carChannel is set; otherwise it is sent to Dart on that channel as the method "nav".
 */
package app.dortatec;

import app.dispatch.EventBuilder;

import android.content.Intent;
import android.net.Uri;

import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.AppManager;

import common.StringPredicatesKt;
import kotlin.text.StringsKt;

import kotlin.collections.MapsKt;

import holders.ParamHolder;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.internal.Intrinsics;

public final class NavigationIntentHandler extends Session {
    /**
     * The car map draws on the host's surface for as long as this session lives; the request in the
     * intent that opened the app is handled before the screen is returned.
     */
    @Override
    public Screen onCreateScreen(Intent intent) {
        CarRouteOverlay overlay = new CarRouteOverlay(getCarContext(), getLifecycle());
        getLifecycle().addObserver(new AutoDriveObserver());
        ((AppManager) getCarContext().getCarService(AppManager.class)).setSurfaceCallback(overlay);
        handleIntent(intent);
        return new NavigationSession(getCarContext(), overlay);
    }

    @Override
    public void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    public static void handleIntent(Intent intent) {
        // Any other action is ignored.
        if (!Intrinsics.areEqual(intent.getAction(), "androidx.car.app.action.NAVIGATE")) return;
        Map request = null;
        Uri data = intent.getData();
        if (data != null) {
            String scheme = null;
            String query = null;
            String spec = data.getSchemeSpecificPart();
            if (spec != null) {
                ParamHolder lat = new ParamHolder();
                ParamHolder lon = new ParamHolder();
                int q = StringsKt.indexOf(spec, '?', 0, false);
                String inner;
                if (q >= 0) {
                    String query2 = spec.substring(0, q);
                    inner = query2;
                } else {
                    inner = spec;
                }
                // Each q or daddr parameter overwrites the previous one, so the last wins, and a
                // bare key with no = gives an empty name. E.g. geo:52.2,21.0?q=Cafe yields inner
                // 52.2,21.0 and query Cafe.
                for (String part : (List<String>) StringsKt.split(q >= 0 ? spec.substring(q + 1) : "",
                        new char[]{'&'}, false, 0)) {
                    int eq = StringsKt.indexOf(part, '=', 0, false);
                    String key;
                    if (eq == -1) {
                        key = part;
                    } else {
                        String key2 = part.substring(0, eq);
                        key = key2;
                    }
                    if (key.equals("q") || key.equals("daddr")) {
                        if (StringsKt.indexOf(part, '=', 0, false) == -1) {
                            query = "";
                        } else {
                            String query2 = part.substring(StringsKt.indexOf(part, '=', 0, false) + 1, part.length());
                            query = query2;
                        }
                    }
                }
                scheme = data.getScheme();
                String scheme2 = scheme != null ? scheme : "";
                // A string switch on the scheme's hash, confirmed by equals; schemes other than
                // google.navigation and geo leave the coordinates empty.
                switch (scheme2.hashCode()) {
                    case -244196119:
                        // The inline q= form is used only when no query parameter has already set
                        // a name.
                        if (scheme2.equals("google.navigation") && query == null && StringPredicatesKt.startsWith(inner, "q=", false)) {
                            query = StringsKt.substringAfter(inner, "q=", inner);
                            break;
                        }
                        break;
                    case 102225:
                        if (scheme2.equals("geo")) {
                            CarRouteState.parseCoordinate(lat, lon, inner);
                            break;
                        }
                        break;
                }
                String query3 = null;
                if (query != null) {
                    // Percent-decodes the name, turns + into spaces, then passes it through
                    // StringsKt.trim.
                    String decoded = Uri.decode(query);
                    String replace = decoded.replace('+', ' ');
                    query3 = StringsKt.trim(replace).toString();
                }
                boolean hasName = query3 != null;
                // When the location part gave no coordinate but the name itself parses as one, the
                // name keeps only the text from the first ( to the last ). E.g. 52.2,21.0 (Cafe)
                // becomes Cafe, and a name with no parentheses is dropped.
                if (hasName && lat.value == null && CarRouteState.parseCoordinate(lat, lon, query3)) {
                    // Nazwa celu w nawiasach po współrzędnych
                    Pattern pattern = Pattern.compile("\\((.*)\\)");
                    Matcher nativePattern = pattern.matcher(query3);
                    EventBuilder match;
                    if (!nativePattern.find(0)) match = null;
                    else match = new EventBuilder(nativePattern, query3);
                    if (match != null) query3 = (String) ((common.MatchGroups) match.groupValues()).get(1);
                    else query3 = null;
                }
                // Nothing is forwarded when there is neither a non-empty name nor a latitude.
                if ((query3 == null || query3.length() == 0) && lat.value == null) {
                    request = null;
                } else {
                    request = MapsKt.mapOf(new kotlin.Pair[]{
                            new kotlin.Pair("q", query3),
                            new kotlin.Pair("lat", lat.value),
                            new kotlin.Pair("lon", lon.value)});
                }
            }
        }
        Map forward = request;
        if (forward == null) return;
        // An invisible route or a missing carChannel stores the request in pendingRequest instead,
        // replacing any earlier one.
        if (!CarRouteState.routeVisible) {
            CarRouteState.pendingRequest = forward;
            return;
        }
        MethodChannel listener = CarRouteState.carChannel;
        if (listener == null) {
            CarRouteState.pendingRequest = forward;
            return;
        }
        CarRouteState.mainHandler.post(new androidx.car.app.utils.ChannelCallTask(listener, "nav", forward, 3));
    }
}
