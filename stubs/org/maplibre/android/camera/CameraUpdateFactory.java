/* Stand-in for the MapLibre SDK's CameraUpdateFactory. */
package org.maplibre.android.camera;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
