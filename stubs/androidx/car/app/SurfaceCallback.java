/* Stand-in for the car library's SurfaceCallback. */
package androidx.car.app;

import android.graphics.Rect;

/**
 * Unlike the library's SurfaceCallback, this stub declares no onScroll, onFling, onScale or
 * onClick callbacks.
 */
public interface SurfaceCallback {
    default void onSurfaceAvailable(SurfaceContainer container) {
    }

    default void onVisibleAreaChanged(Rect visibleArea) {
    }

    default void onStableAreaChanged(Rect stableArea) {
    }

    default void onSurfaceDestroyed(SurfaceContainer container) {
    }
}
