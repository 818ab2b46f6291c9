/*
 * Style load callback handed to the map by updateRoute when a new route id arrives, so the source,
 * layers and camera are applied once the new style exists.
 */
package app.carroute;

import org.maplibre.android.maps.Style;

public final class StyleLoadListener implements Style.OnStyleLoaded {
    public final RouteOverlay screen;

    public StyleLoadListener(RouteOverlay screen) {
        this.screen = screen;
    }

    @Override
    public final void onStyleLoaded(Style style) {
        // Re-enters updateRoute, which waits until style.isFullyLoaded().
        this.screen.updateRoute();
    }
}
