/*
 * Stand-in for the MapLibre SDK's MapLibreMap (R8-renamed): b its UiSettings, p setStyle (the style counts
 * as loaded on the next main-thread turn, then the callback runs), e getStyle, a easeCamera (keeps the camera).
 */
package org.maplibre.android.maps;

import android.os.Handler;
import android.os.Looper;

import app.handlers.StyleRequest;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdate;

public class v_2 {
    public final q0_2 b = new q0_2();
    public m0_2 style;
    public CameraPosition cameraPosition;

    public void p(StyleRequest request, l0_2 callback) {
        m0_2 loading = new m0_2(request.url);
        style = loading;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (style == loading) {
                loading.f = true;
                callback.a(loading);
            }
        });
    }

    public m0_2 e() {
        return style;
    }

    public void a(CameraUpdate update, int durationMs, boolean easingInterpolator, Object callback) {
        cameraPosition = update.position;
    }
}
