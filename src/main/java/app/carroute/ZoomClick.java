/*
 * Zoom buttons for the car map. Direction 0 raises the RouteOverlay zoom offset by 0.7, capped at
 * 3. Any other value lowers it by 0.7, floored at -4. The camera is redrawn afterwards.
 */
package app.carroute;

import androidx.car.app.model.OnClickListener;

public final class ZoomClick implements OnClickListener {
    public final CarNavigationController host;
    public final int direction;

    public ZoomClick(CarNavigationController host, int direction) {
        this.direction = direction;
        this.host = host;
    }

    @Override public final void onClick() {
        switch (this.direction) {
            case 0: {
                RouteOverlay s = this.host.host;
                s.zoomOffset += 0.7;
                // From 2.8, adding 0.7 gives 3.5, which clamps to 3.0; with base 16.2 the zoom
                // tops out at 19.2.
                if (s.zoomOffset > 3.0) { s.zoomOffset = 3.0; }
                s.updateRoute();
                return;
            }
            default: {
                RouteOverlay s = this.host.host;
                s.zoomOffset -= 0.7;
                // From -3.5, subtracting 0.7 gives -4.2, which clamps to -4.0, so the
                // non-navigating zoom bottoms out at 11.
                if (s.zoomOffset < -4.0) { s.zoomOffset = -4.0; }
                s.updateRoute();
                return;
            }
        }
    }
}
