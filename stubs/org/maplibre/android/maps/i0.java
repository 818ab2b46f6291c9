/* Stand-in for the MapLibre SDK's OnMapReadyCallback (R8-renamed): G is onMapReady. */
package org.maplibre.android.maps;

public interface i0 {
    void G(v_2 map);
}
