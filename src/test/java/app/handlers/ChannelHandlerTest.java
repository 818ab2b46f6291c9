/*
 * Runs Dart's method calls on rp/car through CarTests.dart and checks what lands in the static
 * CarRouteState. It covers a queued navigation request handed out once, the connected flag, the
 * location, the route, state and style strings, and a null reply for unknown methods. A listener
 * added before each test counts update notifications in updates.
 */
package app.handlers;

import static app.dortatec.CarTests.dart;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.dortatec.CarRouteState;
import app.dortatec.CarTests;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dart's calls on rp/car, the phone's feed of the car. */
@RunWith(RobolectricTestRunner.class)
public class ChannelHandlerTest {
    /**
     * Counts listener notifications; JUnit builds a fresh instance for each test, so the count
     * starts at zero.
     */
    int updates;

    @Before
    public void start() {
        CarTests.start(true);
        CarRouteState.listeners.add(() -> updates++);
    }

    @Test
    public void pendingHandsOutTheQueuedRequestOnce() {
        CarRouteState.mapReady = true;
        CarRouteState.pendingRequest = Map.of("q", "Dom");
        // With the map ready, pending returns autoDrive and the queued request under nav, and it
        // marks the route visible.
        assertEquals(Map.of("autoDrive", true, "nav", Map.of("q", "Dom")), dart("pending", null)[0]);
        assertTrue(CarRouteState.routeVisible);
        // The first call consumes the request, so the second pending has no nav.
        assertNull(((Map) dart("pending", null)[0]).get("nav"));
    }

    @Test
    public void connectedIsTheCarScreenFlag() {
        assertEquals(true, dart("connected", null)[0]);
    }

    @Test
    public void posStoresTheLocation() {
        // A successful call replies with a one-element array holding null.
        assertArrayEquals(new Object[] {null}, dart("pos", Arrays.asList(52.5, 13.4, 90)));
        assertArrayEquals(new double[] {52.5, 13.4, 90}, CarRouteState.userLocation, 0);
        assertEquals(1, updates);
        // Two numbers instead of three give a three-element reply instead of the one-element
        // success reply.
        assertEquals(3, dart("pos", Arrays.asList(52.5, 13.4)).length);
    }

    @Test
    public void routeStateAndStyleAreStored() {
        dart("route", "{\"type\":\"FeatureCollection\",\"features\":[]}");
        dart("state", "{\"nav\":true}");
        dart("style", "https://tiles.example/style.json");
        assertEquals("{\"type\":\"FeatureCollection\",\"features\":[]}", CarRouteState.routeGeoJson);
        assertTrue(CarRouteState.carInfo.optBoolean("nav"));
        assertEquals("https://tiles.example/style.json", CarRouteState.styleUrl);
        // Each of the three calls notified the listener once.
        assertEquals(3, updates);
        dart("state", "{bad");
        // Unparseable state JSON leaves carInfo null.
        assertNull(CarRouteState.carInfo);
    }

    @Test
    public void otherMethodsAreNotImplemented() {
        assertNull(dart("speak", null));
    }
}
