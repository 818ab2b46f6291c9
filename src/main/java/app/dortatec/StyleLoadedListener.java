/*
 * Runs updateCamera again once the style that updateCamera requested has loaded. Because
 * lastGeoJson was cleared, the route is then added to the new style.
 */
package app.dortatec;

import org.maplibre.android.maps.Style;

public final class StyleLoadedListener implements Style.OnStyleLoaded {
    public final CarRouteOverlay navigator;

    public StyleLoadedListener(CarRouteOverlay navigator) {
        this.navigator = navigator;
    }

    @Override // org.maplibre.android.maps.Style.OnStyleLoaded
    public final void onStyleLoaded(Style style) {
        this.navigator.updateCamera();
    }
}
