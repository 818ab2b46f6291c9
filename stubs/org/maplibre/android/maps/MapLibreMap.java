/*
 * Stand-in for the MapLibre SDK's MapLibreMap (members R8-renamed): b its UiSettings, p setStyle (the style counts
 * as loaded on the next main-thread turn, then the callback runs), e getStyle, a easeCamera (keeps the camera).
 */
package org.maplibre.android.maps;

import android.os.Handler;
import android.os.Looper;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdate;

public class MapLibreMap {
    public final UiSettings b = new UiSettings();
    public Style style;
    public CameraPosition cameraPosition;

    public void p(Style.Builder request, Style.OnStyleLoaded callback) {
        Style loading = new Style(request.url);
        style = loading;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (style == loading) {
                loading.f = true;
                callback.a(loading);
            }
        });
    }

    public Style e() {
        return style;
    }

    public void a(CameraUpdate update, int durationMs, boolean easingInterpolator, Object callback) {
        cameraPosition = update.position;
    }
}
