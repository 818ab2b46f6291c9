/*
 * A gesture listener whose behaviour is chosen by variant, with owner cast to match. Variant 0
 * takes a MapView and zooms in one level at the double-tap point. Variant 1 takes a DoubleTapState
 * and, when a double-tap event has masked action ACTION_DOWN, marks it tapped and stores the point. Other
 * variants, and the callback each variant does not handle, use the default.
 */
package app.map;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import gestures.DoubleTapState;

public final class MapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int variant;
    public final Object owner;

    public MapGestureListener(int variant, Object owner) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        switch (this.variant) {
            case 0:
                event.getClass();
                MapView.zoomAt((MapView) this.owner, event.getX(), event.getY(), 1.0d);
                return true;
            default:
                return super.onDoubleTap(event);
        }
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        switch (this.variant) {
            case 1:
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    DoubleTapState state = (DoubleTapState) this.owner;
                    state.doubleTapped = true;
                    state.doubleTapPoint = new PointF(event.getX(), event.getY());
                }
                // Variant 1 consumes every double-tap event, not only the one it records.
                return true;
            default:
                return super.onDoubleTapEvent(event);
        }
    }
}
