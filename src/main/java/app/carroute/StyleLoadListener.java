package app.carroute;

import org.maplibre.android.maps.l0_2;
import org.maplibre.android.maps.m0_2;

public final class StyleLoadListener implements l0_2 {
    public final RouteOverlay screen;

    public StyleLoadListener(RouteOverlay screen) {
        this.screen = screen;
    }

    @Override
    public final void a(m0_2 style) {
        // Re-enters updateRoute, which waits until the style reports f.
        this.screen.updateRoute();
    }
}
