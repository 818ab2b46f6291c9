/*
 * Called when the map becomes available. It stores the map on the overlay, sets six flags on the
 * map's settings object, and runs a first updateCamera so the view reflects the current
 * CarRouteState.
 */
package app.dortatec;

import org.maplibre.android.maps.OnMapReadyCallback;
import org.maplibre.android.maps.UiSettings;
import org.maplibre.android.maps.MapLibreMap;

public final class MapLoadedListener implements OnMapReadyCallback {
    public final CarRouteOverlay navigator;

    public MapLoadedListener(CarRouteOverlay navigator) {
        this.navigator = navigator;
    }

    @Override // org.maplibre.android.maps.OnMapReadyCallback
    public final void onMapReady(MapLibreMap maplibreMap) {
        // This must be assigned before updateCamera runs, because updateCamera returns at once
        // while maplibreMap is null.
        this.navigator.maplibreMap = maplibreMap;
        UiSettings uiSettings = maplibreMap.getUiSettings();
        uiSettings.setScrollGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);
        uiSettings.setDoubleTapGesturesEnabled(false);
        uiSettings.setQuickZoomGesturesEnabled(false);
        this.navigator.updateCamera();
    }
}
