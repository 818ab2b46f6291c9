/* Stand-in for the MapLibre SDK's OnMapReadyCallback (members R8-renamed): G is onMapReady. */
package org.maplibre.android.maps;

public interface OnMapReadyCallback {
    void G(MapLibreMap map);
}
