/*
 * Zoom button handler that changes the zoomOffset of the host's overlay and then refreshes the
 * camera at once.
 */
package app.dortatec;

import androidx.car.app.model.OnClickListener;

public final class ZoomClickListener implements OnClickListener {
    public final int zoomDirection;
    public final NavigationSession host;

    public ZoomClickListener(NavigationSession host, int zoomDirection) {
        this.zoomDirection = zoomDirection;
        this.host = host;
    }

    @Override
    public final void onClick() {
        switch (this.zoomDirection) {
            // Direction 0 zooms in by 0.7 with a ceiling of 3.0: an offset of 2.8 becomes 3.5 and
            // is clamped to 3.0.
            case 0:
                CarRouteOverlay carRouteOverlay = this.host.host;
                double d2 = carRouteOverlay.zoomOffset + 0.7d;
                if (d2 > 3.0d) {
                    d2 = 3.0d;
                }
                carRouteOverlay.zoomOffset = d2;
                carRouteOverlay.updateCamera();
                break;
            // Any other direction zooms out by 0.7 with a floor of -4.0: an offset of -3.6 becomes
            // -4.3 and is clamped to -4.0.
            default:
                CarRouteOverlay carRouteOverlay2 = this.host.host;
                double d3 = carRouteOverlay2.zoomOffset - 0.7d;
                if (d3 < -4.0d) {
                    d3 = -4.0d;
                }
                carRouteOverlay2.zoomOffset = d3;
                carRouteOverlay2.updateCamera();
                break;
        }
    }
}
