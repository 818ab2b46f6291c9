/*
 * Holds the application context and its window manager for the overlay bubble; bubbleView is left
 * for callers to set.
 */
package app.bubble;

import android.content.Context;
import android.view.WindowManager;

public final class OverlayHost {
    public TurnArrowView bubbleView;
    public final Context context;
    public final WindowManager windowManager;

    public OverlayHost(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
