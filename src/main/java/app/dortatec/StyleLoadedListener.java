/*
 * Runs updateCamera again once the style that updateCamera requested has loaded. Because
 * lastGeoJson was cleared, the route is then added to the new style.
 */
package app.dortatec;

import org.maplibre.android.maps.l0_2;
import org.maplibre.android.maps.m0_2;

public final class StyleLoadedListener implements l0_2 {
    public final CarRouteOverlay navigator;

    public StyleLoadedListener(CarRouteOverlay navigator) {
        this.navigator = navigator;
    }

    @Override // org.maplibre.android.maps.l0_2
    public final void a(m0_2 style) {
        this.navigator.updateCamera();
    }
}
