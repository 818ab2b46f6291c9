/* Stand-in for the MapLibre SDK's MapRenderer: only pausing is called. */
package org.maplibre.android.maps.renderer;

public class MapRenderer {
    public boolean paused;

    public void onPause() {
        paused = true;
    }
}
