/* Stand-in for the MapLibre SDK's Style.OnStyleLoaded (R8-renamed): a is onStyleLoaded. */
package org.maplibre.android.maps;

public interface l0_2 {
    void a(m0_2 style);
}
