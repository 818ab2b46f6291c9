/*
 * Receives the ready map, stores it on the shared RouteOverlay and turns off the scroll, rotate,
 * tilt, zoom, double-tap and quick-zoom gestures so that only code moves the camera. It then asks
 * the overlay for its first route draw.
 */
package app.carroute;

import org.maplibre.android.maps.OnMapReadyCallback;
import org.maplibre.android.maps.UiSettings;
import org.maplibre.android.maps.MapLibreMap;

public final class MapReadyListener implements OnMapReadyCallback {
    public final RouteOverlay screen;

    public MapReadyListener(RouteOverlay screen) {
        this.screen = screen;
    }

    @Override
    public final void onMapReady(MapLibreMap mapLibreMap) {
        RouteOverlay screen2 = this.screen;
        // This must be assigned before updateRoute runs, because updateRoute returns at once while
        // mapLibreMap is null.
        screen2.mapLibreMap = mapLibreMap;
        UiSettings settings = mapLibreMap.getUiSettings();
        settings.setScrollGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setZoomGesturesEnabled(false);
        settings.setDoubleTapGesturesEnabled(false);
        settings.setQuickZoomGesturesEnabled(false);
        screen2.updateRoute();
    }
}
