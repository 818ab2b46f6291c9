/*
 * Checks how NAVIGATE intents from the car host become a place map with q, lat and lon. While Dart
 * has not asked, the place waits in CarRouteState.pendingRequest and is returned by the next
 * "pending" call; once Dart is listening, it goes out at once as "nav". Intents with other
 * actions, or with no usable place, leave nothing pending.
 */
package app.dortatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import carhost.CarHost;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.melmevo.offline.MainActivity;

/** NAVIGATE intents from the host: held until Dart asks, or sent to Dart as "nav". */
@RunWith(RobolectricTestRunner.class)
public class NavigationIntentHandlerTest {
    /**
     * Clears the pending slot first, so a null result proves the handler stored nothing for this
     * URI.
     */
    static Object request(String uri) {
        CarRouteState.pendingRequest = null;
        NavigationIntentHandler.handleIntent(new Intent(CarHost.ACTION_NAVIGATE, Uri.parse(uri)));
        return CarRouteState.pendingRequest;
    }

    static Map<String, Object> place(String q, Double lat, Double lon) {
        Map<String, Object> place = new java.util.HashMap<>();
        place.put("q", q);
        place.put("lat", lat);
        place.put("lon", lon);
        return place;
    }

    @Test
    public void requestWaitsUntilDartListensThenGoesAsNav() {
        CarHost car = CarTests.start(true);
        car.navigate(Uri.parse("geo:52.23,21.01?q=Warszawa"));
        Map<String, Object> warszawa = place("Warszawa", 52.23, 21.01);
        assertEquals(warszawa, ((Map) CarTests.dart("pending", null)[0]).get("nav"));
        car.navigate(Uri.parse("geo:52.23,21.01?q=Warszawa"));
        CarTests.idle();
        // Index 1, because another message had already gone out on rp/car before this one.
        Object[] last = CarTests.engine.executor.messenger.toDart.get(1);
        assertEquals(List.of("rp/car", "nav", warszawa), List.of(last));
    }

    @Test
    public void requestMadeWhileThePhoneAppIsClosedIsHeldForPending() {
        CarHost car = CarTests.start(false);
        ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class).setup();
        CarTests.engine = phone.get().getEngine();
        // Dart asks for pending once, then the activity is destroyed. The later request must still
        // be held and handed to the engine of a newly built activity.
        CarTests.dart("pending", null);
        phone.pause().stop().destroy();
        car.navigate(Uri.parse("geo:52.1,21.0?q=Dom"));
        CarTests.engine = Robolectric.buildActivity(MainActivity.class).setup().get().getEngine();
        assertEquals(place("Dom", 52.1, 21.0), ((Map) CarTests.dart("pending", null)[0]).get("nav"));
    }

    @Test
    public void eachUriFormGivesItsPlace() {
        // These tests skip CarTests.start, so the static flag is set here instead of carrying over
        // from earlier tests.
        CarRouteState.routeVisible = false;
        // The plus sign decodes to a space, and percent escapes in daddr decode to letters. A
        // "lat,lon (label)" query yields both coordinates and the label, while bare geo
        // coordinates give a null name.
        assertEquals(place("Warszawa Centrum", null, null), request("google.navigation:q=Warszawa+Centrum"));
        assertEquals(place("Kraków", null, null), request("geo:0,0?daddr=Krak%C3%B3w"));
        assertEquals(place("Cafe", 52.2, 21.0), request("geo:0,0?q=52.2,21.0 (Cafe)"));
        assertEquals(place(null, 52.2, 21.0), request("geo:52.2,21.0"));
    }

    @Test
    public void otherIntentsAndEmptyPlacesAreIgnored() {
        CarRouteState.routeVisible = false;
        assertNull(request("geo:0,0"));
        CarRouteState.pendingRequest = null;
        NavigationIntentHandler.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:52.2,21.0")));
        assertNull(CarRouteState.pendingRequest);
    }
}
