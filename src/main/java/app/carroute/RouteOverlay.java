/*
 * Shows a MapLibre map on a car screen, draws the route GeoJSON from NavState as two stacked line
 * layers and eases the camera to the user's position. updateRoute is the one entry point and reads
 * NavState fresh on each call. A new route id reloads the style and returns, and StyleLoadListener
 * re-enters once the style loads. Later passes refresh the route source only when the JSON differs
 * from lastRouteJson, then move the camera and the arrow overlay. onCreate registers a listener in
 * NavState, and onDestroy removes it and tears the map down through releaseMap.
 */
package app.carroute;

import android.app.Dialog;
import android.app.Presentation;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.car.app.a0_2;
import androidx.car.app.CarContext;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.json.JSONObject;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;
import org.maplibre.android.maps.renderer.MapRenderer;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.sources.GeoJsonSource;

import y8.p_2;

public final class RouteOverlay implements a0_2, DefaultLifecycleObserver {
    // 1. INSTANCE VARIABLES
    public final Handler handler;
    /**
     * The same instance is added in onCreate and removed in onDestroy, so the removal matches the
     * registration.
     */
    public final app.bubble.SwitchSupplier lifecycleListener;
    public ImageView arrowView;
    public VirtualDisplay virtualDisplay;
    public Presentation presentation;
    public MapView mapView;
    public MapLibreMap mapLibreMap;
    public int mapWidth, mapHeight;
    /**
     * These cache the last values sent to the map. Clearing lastRouteJson on an id change forces
     * the route to be re-sent into the newly loaded style.
     */
    public String lastRouteId, lastRouteJson;
    public Rect padding;
    /**
     * Added to the base zoom in updateRoute; ZoomClick keeps it within -4 to 3.
     */
    public double zoomOffset;
    public final CarContext carContext; // constructor parameter


    public RouteOverlay(CarContext carContext, LifecycleRegistry lifecycle) {
        this.carContext = carContext;
        this.handler = new Handler(Looper.getMainLooper());
        this.lifecycleListener = new app.bubble.SwitchSupplier(1, this);
        lifecycle.addObserver(this);
    }

    /**
     * The renderer is paused, then the view stopped and destroyed. A RuntimeException there is
     * swallowed, so the presentation and virtual display are still released. Nulling the fields
     * makes later updateRoute calls return early.
     */
    public final void releaseMap() {
        MapView mv = mapView;
        if (mv != null) {
            try {
                MapRenderer r = mv.mapRenderer;
                if (r != null) { r.onPause(); }
                mv.onStop();
                mv.onDestroy();
            } catch (RuntimeException ignore2) {}
        }
        if (presentation != null) { presentation.dismiss(); }
        if (virtualDisplay != null) { virtualDisplay.release(); }
        mapView = null;
        mapLibreMap = null;
        presentation = null;
        virtualDisplay = null;
        arrowView = null;
    }

    public final void updateRoute() {
        MapLibreMap m = mapLibreMap;
        if (m == null) { return; }

        String id = NavState.routeId;
        // A changed id starts a style load and returns. The callback comes back here with the id
        // now equal to lastRouteId and continues past this block.
        if (id != null && !id.equals(lastRouteId)) {
            lastRouteId = id;
            lastRouteJson = null;
            j4.b_2 o = new j4.b_2(2);
            o.r = id;
            m.o(o, new StyleLoadListener(this));
            return;
        }

        Style style = m.getStyle();
        if (style == null || !style.isFullyLoaded()) { return; }

        String json = NavState.routeGeoJson;
        // A null route becomes an empty FeatureCollection, so an existing line is cleared rather
        // than left on screen.
        if (json == null) { json = "{\"type\":\"FeatureCollection\",\"features\":[]}"; };
        if (!json.equals(lastRouteJson)) {
            lastRouteJson = json;
            GeoJsonSource src = (GeoJsonSource) style.getSource("car-route");
            // The source is missing only on a fresh style. That case adds the source, then the
            // 14-wide casing and the 9-wide line on top, leaving a 2.5-unit border on each side.
            if (src == null) {
                src = new GeoJsonSource();
                if (p_2.a0(json, "http", false)) { t6.f_2.o("Expected a raw json body"); return; }
                src.initialize("car-route", null);
                src.setGeoJson(json);
                style.addSource(src);
                Layer casing = new LineLayer("car-route-case", "car-route");    // Road-style casing and line.
                casing.h (new xa.b_2("line-color", "#0B3D91"), new xa.b_2("line-width", 14f), new xa.a_2("line-cap", "round"), new xa.a_2("line-join", "round"));
                style.addLayer(casing);
                Layer line = new LineLayer("car-route-line", "car-route");
                line.h (new xa.b_2("line-color", "#2D7FF9"), new xa.b_2("line-width", 9f), new xa.a_2("line-cap", "round"), new xa.a_2("line-join", "round"));
                style.addLayer(line);
            } else {
                src.setGeoJson(json);
            }
        }
        double[] p = NavState.userLocation;
        if (p == null) { return; }
        Rect r = padding;
        // padding is the visible area, and L, R, T and B are its distances from the map edges.
        // Example with no padding on an 800x480 map: L=0, R=0, B=0, and T=0+480*0.45=216, which
        // pushes the focus point down.
        if (r == null) { r = new Rect(0, 0, mapWidth, mapHeight); }
        double L = r.left;
        double R = mapWidth - r.right;
        double T = r.top+r.height()*0.45;
        double B = mapHeight - r.bottom;
        JSONObject navJson = NavState.navigationJson;
        boolean nav = navJson != null && navJson.optBoolean("nav");
        // Navigating gives zoom 16.2 plus the offset, so an offset of -0.7 yields 15.5; otherwise
        // the base is 15.
        double z = (nav ? 16.2 : 15) + zoomOffset;
        LatLng ll = new LatLng(p[0], p[1]);
        // Bearing applies only while navigating and is normalized into [0,360): -30 becomes 330,
        // and 725 becomes 5.
        double brg = nav ? p[2] : 0;
        while (brg >= 360) { brg -= 360; }
        while (brg < 0) { brg += 360; }
        double tilt = u9.g_2.f(nav ? 45.0 : 0.0, 60.0);

        // The padding array is ordered left, top, right, bottom, matching the insets computed
        // above.
        CameraPosition pos = new CameraPosition(ll, z, tilt, brg, new double[] { L, T, R, B });
        m.easeCamera(y.a_2.z(pos), 900, true, null);
        ImageView a = arrowView;
        if (a != null) {
            Drawable d = a.getDrawable();
            int iw = d != null ? d.getIntrinsicWidth() : 0;
            // cx and cy are the centre of the padded area, where the camera target lands. For
            // 800x480 with T=216: cx=400, cy=216+264/2=348, so a 48-wide icon gets margins 376 and
            // 324. The intrinsic width is used for both axes.
            double cx = L + (mapWidth-L-R)/2.0;
            double cy = T + (mapHeight-T-B)/2.0;
            ViewGroup.LayoutParams alp = a.getLayoutParams();
            FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) alp;
            l.leftMargin = (int) (cx - iw/2);
            l.topMargin = (int) (cy - iw/2);
            a.setLayoutParams(l);
            // While navigating, the map turns to the bearing and the arrow stays upright;
            // otherwise the map faces north and the arrow turns by the heading.
            a.setRotation(nav ? 0f : (float) p[2]);
        }
    }

    @Override public final void onDestroy(LifecycleOwner owner) {
        NavState.listeners.remove(lifecycleListener);
        releaseMap();
    }

    @Override public final void onCreate(LifecycleOwner owner) {
        NavState.listeners.add(lifecycleListener);
    }
}
