/*
 * Turns a car NAVIGATE intent into a request map holding a place name q and coordinates lat and
 * lon, then forwards it. The URI's scheme-specific part is split at '?' into a location part and
 * query parameters. q or daddr supply a name, google.navigation may carry q= inline, and geo
 * carries coordinates. The map waits in CarRouteState.pendingRequest until the route is visible
 * and cacheStore is set; otherwise it is sent to Dart on that channel as the method "nav".
 */
package app.dortatec;

import app.dispatch.EventBuilder;

import android.content.Intent;
import android.net.Uri;

import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.d_2;

import common.StringPredicatesKt;

import h8.MapBuilder;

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
        getLifecycle().a(new AutoDriveObserver());
        ((d_2) getCarContext().b(d_2.class)).setSurfaceCallback(overlay);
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
                int q = c9.h_2.a0(spec, '?', 0, 6);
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
                for (String part : (List<String>) c9.h_2.k0(q >= 0 ? spec.substring(q + 1) : "",
                        new char[]{'&'})) {
                    int eq = c9.h_2.a0(part, '=', 0, 6);
                    String key;
                    if (eq == -1) {
                        key = part;
                    } else {
                        String key2 = part.substring(0, eq);
                        key = key2;
                    }
                    if (key.equals("q") || key.equals("daddr")) {
                        if (c9.h_2.a0(part, '=', 0, 6) == -1) {
                            query = "";
                        } else {
                            String query2 = part.substring(c9.h_2.a0(part, '=', 0, 6) + 1, part.length());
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
                            query = c9.h_2.i0(inner, "q=");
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
                    // c9.h_2.n0.
                    String decoded = Uri.decode(query);
                    String replace = decoded.replace('+', ' ');
                    query3 = c9.h_2.n0(replace).toString();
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
                    request = MapBuilder.mapOf(new g8.KeyValuePair[]{
                            new g8.KeyValuePair("q", query3),
                            new g8.KeyValuePair("lat", lat.value),
                            new g8.KeyValuePair("lon", lon.value)});
                }
            }
        }
        Map forward = request;
        if (forward == null) return;
        // An invisible route or a missing cacheStore stores the request in pendingRequest instead,
        // replacing any earlier one.
        if (!CarRouteState.routeVisible) {
            CarRouteState.pendingRequest = forward;
            return;
        }
        MethodChannel listener = CarRouteState.cacheStore;
        if (listener == null) {
            CarRouteState.pendingRequest = forward;
            return;
        }
        CarRouteState.mainHandler.post(new androidx.car.app.utils.b_2(listener, "nav", forward, 3));
    }
}
