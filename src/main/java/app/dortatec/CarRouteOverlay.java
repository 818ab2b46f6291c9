/*
 * Draws the car-screen map: the route line, the camera follow and the position arrow, using values
 * read from CarRouteState statics. updateCamera is the single refresh path and is re-entered from
 * MapLoadedListener, StyleLoadedListener, UpdateRunnable and ZoomClickListener. A style change
 * triggers a reload and an early return. After a style has loaded, the route is placed into the
 * "car-route" source, then the camera is moved to the user location and the arrow view is
 * repositioned. onCreate registers lifecycleListener in CarRouteState.listeners; onDestroy
 * removes it and tears everything down.
 */
package app.dortatec;

import support.Assertions;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.car.app.SurfaceContainer;
import androidx.car.app.SurfaceCallback;
import androidx.car.app.CarContext;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import common.StringPredicatesKt;

import app.bubble.SwitchSupplier;
import app.media.MediaHelper;

import maplibre.host.NumberRounder;

import org.json.JSONObject;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.camera.CameraUpdateFactory;
import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;
import org.maplibre.android.maps.renderer.MapRenderer;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.sources.GeoJsonSource;

public final class CarRouteOverlay implements SurfaceCallback, DefaultLifecycleObserver {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CarContext carContext;

    /**
     * This is the object registered in CarRouteState.listeners while the lifecycle is in the state
     * between onCreate and onDestroy.
     */
    public final SwitchSupplier lifecycleListener;

    public VirtualDisplay virtualDisplay;

    public ImageView arrowImage;
    /**
     * Holds the visible-area bounds inside the map. When it is null, updateCamera uses the whole
     * map, which gives zero left, right and bottom insets and a top offset of 45% of mapHeight.
     */
    public Rect padding;
    public MapView mapView;
    public MapLibreMap maplibreMap;
    public Presentation presentation;
    /**
     * lastStyleUrl and lastGeoJson cache what was last applied to the current map, so repeated
     * updateCamera calls skip style reloads and source updates that would change nothing.
     */
    public String lastStyleUrl;
    public String lastGeoJson;
    public int mapWidth;
    public int mapHeight;
    /**
     * This offset is added to the base zoom of 15.0 or 16.2, and ZoomClickListener keeps it within
     * [-4.0, 3.0].
     */
    public double zoomOffset;

    public CarRouteOverlay(CarContext carCtx, Lifecycle lifecycle) {
        this.carContext = carCtx;
        this.lifecycleListener = new SwitchSupplier(1, this);
        lifecycle.addObserver(this);
    }

    /**
     * The map is shown on a virtual display over the host's surface: a Presentation holding the map
     * view with the position arrow on top; the camera follows once the map is ready.
     */
    @Override
    public final void onSurfaceAvailable(SurfaceContainer container) {
        mapWidth = container.getWidth();
        mapHeight = container.getHeight();
        lastStyleUrl = lastGeoJson = null;
        DisplayManager displays = (DisplayManager) carContext.getSystemService(Context.DISPLAY_SERVICE);
        virtualDisplay = displays.createVirtualDisplay("car-map", mapWidth, mapHeight, container.getDpi(),
                container.getSurface(), DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY);
        presentation = new Presentation(carContext, virtualDisplay.getDisplay());
        Context context = presentation.getContext();
        FrameLayout root = new FrameLayout(context);
        mapView = new MapView(context);
        root.addView(mapView);
        Bitmap arrow = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        MediaHelper.drawArrowHead(new Canvas(arrow), 24, 20, 0);
        arrowImage = new ImageView(context);
        arrowImage.setImageBitmap(arrow);
        root.addView(arrowImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        presentation.setContentView(root);
        presentation.show();
        mapView.getMapAsync(new MapLoadedListener(this));
    }

    @Override
    public final void onVisibleAreaChanged(Rect visibleArea) {
        padding = visibleArea;
        mainHandler.post(new UpdateRunnable(this, 0));
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceContainer container) {
        release();
    }

    /**
     * Every resource is nulled after teardown, so a second call does nothing and updateCamera
     * returns early afterwards. A RuntimeException from the map teardown is swallowed so that the
     * presentation and virtual display are still released.
     */
    public final void release() {
        MapView currentMap = this.mapView;
        if (currentMap != null) {
            try {
                MapRenderer mapRenderer = currentMap.mapRenderer;
                if (mapRenderer != null) {
                    mapRenderer.onPause();
                }
                currentMap.onStop();
                currentMap.onDestroy();
            } catch (RuntimeException ignored) {
            }
        }
        Presentation presentation = this.presentation;
        if (presentation != null) {
            presentation.dismiss();
        }
        VirtualDisplay virtualDisplay = this.virtualDisplay;
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        this.mapView = null;
        this.maplibreMap = null;
        this.presentation = null;
        this.virtualDisplay = null;
        this.arrowImage = null;
    }

    public final void updateCamera() {
        MapLibreMap maplibreMap = this.maplibreMap;
        if (maplibreMap == null) {
            return;
        }
        JSONObject state = CarRouteState.carInfo;
        String url = CarRouteState.styleUrl;
        // On a new style URL, lastGeoJson is cleared so the route is re-added to the fresh style.
        // The method returns here, and StyleLoadedListener calls back once loading completes.
        if (url != null && !url.equals(this.lastStyleUrl)) {
            this.lastStyleUrl = url;
            this.lastGeoJson = null;
            Style.Builder request = new Style.Builder();
            request.url = url;
            maplibreMap.setStyle(request, new StyleLoadedListener(this));
            return;
        }
        Style style = maplibreMap.getStyle();
        if (style != null && style.isFullyLoaded()) {
            String geoJson = CarRouteState.routeGeoJson;
            if (geoJson == null) {
                // A missing route is replaced by an empty FeatureCollection, so an existing source
                // is emptied rather than left showing a stale route.
                geoJson = "{\"type\":\"FeatureCollection\",\"features\":[]}";
            }
            if (!geoJson.equals(this.lastGeoJson)) {
                this.lastGeoJson = geoJson;
                GeoJsonSource source = (GeoJsonSource) style.getSource("car-route");
                // When the current style has no "car-route" source, the source is created together
                // with two line layers that read from it.
                if (source == null) {
                    GeoJsonSource newSource = new GeoJsonSource();
                    if (StringPredicatesKt.startsWith(geoJson, "http", false)) {
                        Assertions.fail("Expected a raw json body");
                        return;
                    }
                    newSource.initialize("car-route", null);
                    newSource.setGeoJson(geoJson);
                    style.addSource(newSource);
                    LineLayer lineLayer = new LineLayer("car-route-case", "car-route");
                    // The 14-wide case layer is built before the 9-wide line layer, which leaves a
                    // 2.5-wide band of case colour on each side of the line.
                    float f4 = (float) 14.0d;
                    lineLayer.setProperties(new styling.PaintProperty("line-color", "#0B3D91"), new styling.PaintProperty("line-width", Float.valueOf(f4)), new style.LayerProperty("line-cap", "round"), new style.LayerProperty("line-join", "round"));
                    style.addLayer(lineLayer);
                    LineLayer lineLayer2 = new LineLayer("car-route-line", "car-route");
                    float f5 = (float) 9.0d;
                    lineLayer2.setProperties(new styling.PaintProperty("line-color", "#2D7FF9"), new styling.PaintProperty("line-width", Float.valueOf(f5)), new style.LayerProperty("line-cap", "round"), new style.LayerProperty("line-join", "round"));
                    style.addLayer(lineLayer2);
                } else {
                    source.setGeoJson(geoJson);
                }
            }
            double[] location = CarRouteState.userLocation;
            if (location == null) {
                return;
            }
            Rect rect = this.padding;
            if (rect == null) {
                rect = new Rect(0, 0, this.mapWidth, this.mapHeight);
            }
            // These are the camera insets: left, top, right and bottom, with top pushed down by
            // 45% of the padding height. Example: map 800x480 with padding Rect(100,0,800,480)
            // gives left 100, right 0, top 216, bottom 0.
            double left = rect.left;
            double width = this.mapWidth - rect.right;
            double top = rect.top;
            double dHeight = top + rect.height() * 0.45;
            double bottom = this.mapHeight - rect.bottom;
            JSONObject navState = CarRouteState.carInfo;
            // A missing carInfo or a missing "nav" key counts as not navigating.
            boolean navigating = navState != null ? navState.optBoolean("nav") : false;
            // location must hold latitude, longitude and heading at indices 0, 1 and 2. While
            // navigating, the heading turns the map; otherwise the map stays north-up and the
            // arrow is rotated instead. Example: -30 becomes 330 and 725 becomes 5.
            double bearing = navigating ? location[2] : 0.0;
            // Bring the bearing into [0, 360)
            while (bearing >= 360.0) {
                bearing -= 360.0;
            }
            while (bearing < 0.0) {
                bearing += 360.0;
            }
            // The zoom is the base value plus zoomOffset. The tilt is 45 while navigating and 0
            // otherwise, and both are already below the 60 cap.
            maplibreMap.easeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location[0], location[1]), zoomOffset + (navigating ? 16.2 : 15.0), NumberRounder.coerceAtMost(navigating ? 45.0 : 0.0, 60.0), bearing, new double[]{left, dHeight, width, bottom})), 900, true, null);
            if (this.arrowImage != null) {
                // Centre of the visible area below the top inset
                double dHeight2 = dHeight + ((this.mapHeight - dHeight - bottom) / 2);
                ImageView imageView = this.arrowImage;
                Drawable drawable = imageView.getDrawable();
                // When there is no drawable the width is 0 and no centring offset is applied. Half
                // the intrinsic width is subtracted on both axes.
                int intrinsicWidth = drawable != null ? drawable.getIntrinsicWidth() : 0;
                ImageView imageView2 = this.arrowImage;
                ViewGroup.LayoutParams layoutParams = imageView2.getLayoutParams();
                // The cast requires the arrow to sit inside a FrameLayout; any other parent throws
                // ClassCastException.
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
                // Example: (800 - 100 - 0) / 2 + 100 - 48 / 2 = 426 for a 48-wide drawable.
                layoutParams2.leftMargin = (int) ((((this.mapWidth - left - width) / 2) + left) - (intrinsicWidth / 2));
                layoutParams2.topMargin = (int) (dHeight2 - (intrinsicWidth / 2));
                ImageView imageView3 = this.arrowImage;
                imageView3.setLayoutParams(layoutParams2);
                ImageView imageView4 = this.arrowImage;
                imageView4.setRotation(!navigating ? (float) location[2] : 0.0f);
            }
        }
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner owner) {
        JSONObject state = CarRouteState.carInfo;
        CarRouteState.listeners.remove(this.lifecycleListener);
        release();
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner owner) {
        JSONObject state = CarRouteState.carInfo;
        // The set ignores duplicates, so repeated onCreate calls do not add the listener twice.
        CarRouteState.listeners.add(this.lifecycleListener);
    }
}
