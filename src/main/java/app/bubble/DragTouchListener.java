/*
 * Lets the user drag an overlay window around and tap it to open MainActivity. Down records the
 * finger and window start positions in the holder objects, move shifts the window once the drag
 * threshold is crossed, and up either saves the final position to preferences or, if no drag
 * happened, launches the activity. The holders are passed in, so their values carry from one touch
 * event to the next.
 */
package app.bubble;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import pl.melmevo.offline.MainActivity;

import q8.n_2;
import q8.o_2;
import q8.p_2;

public final class DragTouchListener implements View.OnTouchListener {
    public final o_2 downRawX;
    public final o_2 downRawY;
    public final p_2 startX;
    public final WindowManager.LayoutParams params;
    public final p_2 startY;
    public final n_2 moved;
    public final float touchSlop;
    public final OverlayHost overlayHost;
    public final TurnArrowView bubbleView;

    public DragTouchListener(o_2 floatRef, o_2 floatRef2, p_2 intRef, WindowManager.LayoutParams layoutParams, p_2 intRef2, n_2 booleanRef, float f, OverlayHost overlayHost, TurnArrowView turnArrowView) {
        this.downRawX = floatRef;
        this.downRawY = floatRef2;
        this.startX = intRef;
        this.params = layoutParams;
        this.startY = intRef2;
        this.moved = booleanRef;
        this.touchSlop = f;
        this.overlayHost = overlayHost;
        this.bubbleView = turnArrowView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Context context = this.overlayHost.context;
        TurnArrowView turnArrowView = this.bubbleView;
        o_2 floatRef = this.downRawX;
        o_2 floatRef2 = this.downRawY;
        p_2 intRef = this.startX;
        WindowManager.LayoutParams layoutParams = this.params;
        p_2 intRef2 = this.startY;
        n_2 booleanRef = this.moved;
        int action = motionEvent.getAction();
        // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE; any other action, such as
        // cancel, returns false.
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    return false;
                }
                float rawX = motionEvent.getRawX() - floatRef.m;
                float rawY = motionEvent.getRawY() - floatRef2.m;
                // The threshold is eight times touchSlop on either axis: with touchSlop 8, a
                // 70-pixel move sets moved but 60 does not; once set, it stays true until the next
                // down.
                if (Math.abs(rawX) > 8.0f * this.touchSlop || Math.abs(rawY) > 8.0f * this.touchSlop) {
                    booleanRef.m = true;
                }
                if (booleanRef.m) {
                    layoutParams.x = intRef.m + ((int) rawX);
                    layoutParams.y = intRef2.m + ((int) rawY);
                    try {
                        // Layout update errors are swallowed, so a failed update only skips that
                        // move.
                        this.overlayHost.windowManager.updateViewLayout(turnArrowView, layoutParams);
                    } catch (Exception unused) {
                    }
                }
                return true;
            } else if (booleanRef.m) {
                // The final window position is stored under keys x and y in the rp_bubble
                // preferences.
                context.getSharedPreferences("rp_bubble", 0).edit().putInt("x", layoutParams.x).putInt("y", layoutParams.y).apply();
                return true;
            } else {
                Intent addFlags = new Intent(context, MainActivity.class).addFlags(805437440);
                try {
                    context.startActivity(addFlags);
                    return true;
                } catch (Exception unused2) {
                    return true;
                }
            }
        } else {
            floatRef.m = motionEvent.getRawX();
            floatRef2.m = motionEvent.getRawY();
            intRef.m = layoutParams.x;
            intRef2.m = layoutParams.y;
            booleanRef.m = false;
            return true;
        }
    }
}
