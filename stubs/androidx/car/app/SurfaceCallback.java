/* Stand-in for the car library's SurfaceCallback (R8-renamed). */
package androidx.car.app;

import android.graphics.Rect;

public interface b0_2 {
    default void onSurfaceAvailable(SurfaceContainer container) {
    }

    default void onVisibleAreaChanged(Rect visibleArea) {
    }

    default void onStableAreaChanged(Rect stableArea) {
    }

    default void onSurfaceDestroyed(SurfaceContainer container) {
    }
}
