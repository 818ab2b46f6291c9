/*
 * Turns the pinch scale factor into a zoom delta for MapView.zoomAt at the focus: log2, so factor
 * 2 zooms in one level and 0.5 zooms out one.
 */
package app.map;

import android.view.ScaleGestureDetector;

public final class MapScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final MapView mapView;

    public MapScaleListener(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        detector.getClass();
        MapView.zoomAt(this.mapView, detector.getFocusX(), detector.getFocusY(), Math.log(detector.getScaleFactor()) / Math.log(2.0d));
        return true;
    }
}
