/*
 * Stand-in for the MapLibre SDK's MapLibreMap: getUiSettings, setStyle (the style counts
 * as loaded on the next main-thread turn, then the callback runs), getStyle, easeCamera (keeps the camera).
 */
package org.maplibre.android.maps;

import android.os.Handler;
import android.os.Looper;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdate;

public class MapLibreMap {
    private final UiSettings uiSettings = new UiSettings();
    public Style style;
    public CameraPosition cameraPosition;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setStyle(Style.Builder request, Style.OnStyleLoaded callback) {
        Style loading = new Style(request.url);
        style = loading;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (style == loading) {
                loading.fullyLoaded = true;
                callback.onStyleLoaded(loading);
            }
        });
    }

    public Style getStyle() {
        return style;
    }

    public void easeCamera(CameraUpdate update, int durationMs, boolean easingInterpolator, Object callback) {
        cameraPosition = update.position;
    }
}
