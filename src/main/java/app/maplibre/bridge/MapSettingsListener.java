/*
 * Callback interface for pushing map settings to an implementer. It covers attribution and logo
 * placement, gestures, zoom limits, camera bounds, the style, rendering and prefetch switches,
 * frame rate, camera mode, the location component and the event listener.
 */
package app.maplibre.bridge;

import org.maplibre.android.geometry.LatLngBounds;

public interface MapSettingsListener {
    void setAttributionGravity(int gravity);

    void setLogoGravity(int gravity);

    void setAttributionEnabled(boolean enabled);

    void setAttributionText(String attribution);

    void setLogoEnabled(boolean enabled);

    void setTextSize(int sizeRadio);

    void setMapPadding(int left, int top);

    void setMargins(int top, int left);

    void setCompassEnabled(boolean enabled);

    void setCompassFadesFacingNorth(boolean enabled);

    void setCompassMargins(int top, int left);

    void setDoubleTapGesturesEnabled(boolean enabled);

    void setFlingEnabled(boolean enabled);

    void setScrollGesturesEnabled(boolean enabled);

    /**
     * Unlike setMinMaxZoom, the single-limit zoom setters take int zoom levels rather than Float.
     */
    void setMinZoomPreference(int minZoom);

    void setMaxZoomPreference(int maxZoom);

    /**
     * Both limits are boxed Float values, so either one may be passed as null.
     */
    void setMinMaxZoom(Float minZoom, Float maxZoom);

    void setRotateGesturesEnabled(boolean enabled);

    void setTiltGesturesEnabled(boolean enabled);

    void setCameraBounds(LatLngBounds bounds);

    void setStyleUri(String styleUri);

    void setMapStyleMode(int mode);

    void setRenderingEnabled(boolean renderingEnabled);

    void setPrefetchesTiles(boolean prefetchesTiles);

    void setPrefetchEnabled(boolean prefetchEnabled);

    void setFrameRate(int frameRate);

    void setCameraMode(int mode);

    void setLocationComponentEnabled(boolean enabled);

    void setLocationEngine(location.LocationSource locationEngine);

    void setEventListener(MapEventListener eventListener);
}
