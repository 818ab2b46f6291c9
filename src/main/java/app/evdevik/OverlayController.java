/*
 * Holds the context and its window manager, which the bubble's touch listener uses to move the
 * overlay, store preferences and start activities.
 */
package app.evdevik;

import android.content.Context;
import android.view.WindowManager;

public final class OverlayController {

    public TurnArrowView bubbleView;
    public final Context $ctx;
    public final WindowManager windowManager;

    public OverlayController(Context ctx) {
        this.$ctx = ctx;
        Object systemService = ctx.getSystemService("window");
        this.windowManager = (WindowManager) systemService;
    }
}
