/* Stand-in for the MapLibre SDK's CameraUpdate: a move to a camera position. */
package org.maplibre.android.camera;

public final class CameraUpdate {
    public final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
