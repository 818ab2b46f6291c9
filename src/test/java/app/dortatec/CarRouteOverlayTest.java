/*
 * Checks the map the car screen draws on the host's surface. Dart sends a style URL, a route and
 * positions over rp/car, and each test reads back the style, the car-route source, the camera or
 * the heading arrow. Every test starts from a fresh car host with the phone engine running and an
 * 800×480 surface.
 */
package app.dortatec;

import static app.dortatec.CarTests.dart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import carhost.CarHost;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.robolectric.RobolectricTestRunner;

/** The car map on the host's surface. */
@RunWith(RobolectricTestRunner.class)
public class CarRouteOverlayTest {
    static final String ROUTE = "{\"type\":\"LineString\",\"coordinates\":[[21.0,52.2],[21.1,52.3]]}";
    CarHost car;
    CarRouteOverlay overlay;

    @Before
    public void start() {
        car = CarTests.start(true);
        dart("style", "https://tiles.example/style.json");
        car.giveSurface(800, 480);
        // Runs the work queued on the main looper so the map and its style exist before the
        // overlay is read from the session screen.
        CarTests.idle();
        overlay = ((NavigationSession) car.screen).host;
    }

    CameraPosition camera() {
        return overlay.maplibreMap.cameraPosition;
    }

    @Test
    public void styleIsLoaded() {
        assertEquals("https://tiles.example/style.json", overlay.maplibreMap.getStyle().url);
        assertTrue(overlay.maplibreMap.getStyle().isFullyLoaded());
    }

    @Test
    public void routeLandsInTheCarRouteSource() {
        MapLibreMap map = overlay.maplibreMap;
        // Before any route arrives, the source holds an empty FeatureCollection; a route replaces
        // it with the string exactly as sent. The casing layer is at index 0, below the line
        // layer.
        assertEquals("{\"type\":\"FeatureCollection\",\"features\":[]}", ((GeoJsonSource) map.getStyle().getSource("car-route")).geoJson);
        dart("route", ROUTE);
        assertEquals(ROUTE, ((GeoJsonSource) map.getStyle().getSource("car-route")).geoJson);
        assertEquals("car-route-case car-route-line", map.getStyle().layers.get(0).id + " " + map.getStyle().layers.get(1).id);
    }

    @Test
    public void positionMovesTheCameraNorthUpUnlessNavigating() {
        dart("pos", Arrays.asList(52.2, 21.0, 90.0));
        // Outside navigation, a position centres the camera at zoom 15, flat and north-up, and the
        // heading (90 here) only turns the arrow image.
        assertEquals("52.2 21.0 15.0 0.0 0.0", camera().target.latitude + " " + camera().target.longitude + " "
                + camera().zoom + " " + camera().tilt + " " + camera().bearing);
        assertEquals(90f, overlay.arrowImage.getRotation(), 0);
        dart("state", "{\"nav\":true}");
        dart("pos", Arrays.asList(52.2, 21.0, -30.0));
        // With nav true, the camera follows the heading: -30 wraps to bearing 330, at zoom 16.2
        // and tilt 45.
        assertEquals("16.2 45.0 330.0", camera().zoom + " " + camera().tilt + " " + camera().bearing);
    }

    @Test
    public void zoomButtonsChangeTheZoomWithinLimits() {
        dart("pos", Arrays.asList(52.2, 21.0, 0.0));
        car.click("icon 1");
        // Icon 1 raises zoom by 0.7 from 15. Six more clicks would reach 19.9 but stop at 18, and
        // twelve clicks of icon 2 from 18 would reach 9.6 but stop at 11.
        assertEquals(15.7, camera().zoom, 1e-9);
        for (int i = 0; i < 6; i++) {
            car.click("icon 1");
        }
        assertEquals(18.0, camera().zoom, 1e-9);
        for (int i = 0; i < 12; i++) {
            car.click("icon 2");
        }
        assertEquals(11.0, camera().zoom, 1e-9);
    }

    @Test
    public void surfaceDestroyedReleasesTheDisplay() {
        // The view is captured before the surface goes, so the last check looks at the instance
        // that was rendering.
        MapView map = overlay.mapView;
        car.destroySurface();
        assertNull(overlay.virtualDisplay);
        assertNull(overlay.presentation);
        assertTrue(map.destroyed && map.mapRenderer.paused);
    }

    @Test
    public void aNewSurfaceLoadsTheStyleAndRouteAgain() {
        car.destroySurface();
        car.giveSurface(800, 480);
        CarTests.idle();
        assertEquals("https://tiles.example/style.json", overlay.maplibreMap.getStyle().url);
        assertNotNull(overlay.maplibreMap.getStyle().getSource("car-route"));
    }
}
