/* Stand-in for the MapLibre SDK's UiSettings: its gesture switches. */
package org.maplibre.android.maps;

/**
 * Each gesture switch is a public boolean starting true, and the setters only store it; nothing in
 * this stub reads them.
 */
public class UiSettings {
    public boolean rotateGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean tiltGesturesEnabled = true;

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public boolean zoomGesturesEnabled = true;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean scrollGesturesEnabled = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public boolean horizontalScrollGesturesEnabled = true;

    public void setHorizontalScrollGesturesEnabled(boolean enabled) {
        horizontalScrollGesturesEnabled = enabled;
    }

    public boolean doubleTapGesturesEnabled = true;

    public void setDoubleTapGesturesEnabled(boolean enabled) {
        doubleTapGesturesEnabled = enabled;
    }

    public boolean quickZoomGesturesEnabled = true;

    public void setQuickZoomGesturesEnabled(boolean enabled) {
        quickZoomGesturesEnabled = enabled;
    }
}
