/* Plain declaration of the double-tap record that only MapGestureListener's unused variant 1 names. */
package gestures;

import android.graphics.PointF;

public final class DoubleTapState {
    public boolean doubleTapped;
    public PointF doubleTapPoint;
}
