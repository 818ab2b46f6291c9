/* Stand-in for the MapLibre SDK's OnMapReadyCallback. */
package org.maplibre.android.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapLibreMap map);
}
