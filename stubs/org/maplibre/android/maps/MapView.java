/*
 * Stand-in for the MapLibre SDK's MapView (the native renderer cannot run here): a view that
 * hands its map to getMapAsync callbacks on the main thread. mapRenderer is its renderer, onStop, onDestroy.
 */
package org.maplibre.android.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.maplibre.android.maps.renderer.MapRenderer;

public class MapView extends FrameLayout {
    public final MapRenderer mapRenderer = new MapRenderer();
    public final MapLibreMap map = new MapLibreMap();
    public boolean started = true;
    public boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                callback.onMapReady(map);
            }
        });
    }

    public void onStop() {
        started = false;
    }

    public void onDestroy() {
        destroyed = true;
    }
}
