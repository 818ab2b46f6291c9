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

import kotlin.jvm.internal.Ref;

public final class DragTouchListener implements View.OnTouchListener {
    public final Ref.FloatRef downRawX;
    public final Ref.FloatRef downRawY;
    public final Ref.IntRef startX;
    public final WindowManager.LayoutParams params;
    public final Ref.IntRef startY;
    public final Ref.BooleanRef moved;
    public final float density;
    public final OverlayHost overlayHost;
    public final TurnArrowView bubbleView;

    public DragTouchListener(Ref.FloatRef downRawX, Ref.FloatRef downRawY, Ref.IntRef startX, WindowManager.LayoutParams layoutParams, Ref.IntRef startY, Ref.BooleanRef moved, float density, OverlayHost overlayHost, TurnArrowView turnArrowView) {
        this.downRawX = downRawX;
        this.downRawY = downRawY;
        this.startX = startX;
        this.params = layoutParams;
        this.startY = startY;
        this.moved = moved;
        this.density = density;
        this.overlayHost = overlayHost;
        this.bubbleView = turnArrowView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Context context = this.overlayHost.context;
        TurnArrowView turnArrowView = this.bubbleView;
        WindowManager.LayoutParams layoutParams = this.params;
        int action = motionEvent.getAction();
        // Any other action than down, up and move, such as cancel, returns false.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    return false;
                }
                float rawX = motionEvent.getRawX() - downRawX.element;
                float rawY = motionEvent.getRawY() - downRawY.element;
                // The threshold is eight times density on either axis: with density 8, a
                // 70-pixel move sets moved but 60 does not; once set, it stays true until the next
                // down.
                if (Math.abs(rawX) > 8.0f * this.density || Math.abs(rawY) > 8.0f * this.density) {
                    moved.element = true;
                }
                if (moved.element) {
                    layoutParams.x = startX.element + ((int) rawX);
                    layoutParams.y = startY.element + ((int) rawY);
                    try {
                        // Layout update errors are swallowed, so a failed update only skips that
                        // move.
                        this.overlayHost.windowManager.updateViewLayout(turnArrowView, layoutParams);
                    } catch (Exception unused) {
                    }
                }
                return true;
            } else if (moved.element) {
                // The final window position is stored under keys x and y in the rp_bubble
                // preferences.
                context.getSharedPreferences("rp_bubble", Context.MODE_PRIVATE).edit().putInt("x", layoutParams.x).putInt("y", layoutParams.y).apply();
                return true;
            } else {
                Intent addFlags = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                try {
                    context.startActivity(addFlags);
                    return true;
                } catch (Exception unused2) {
                    return true;
                }
            }
        } else {
            downRawX.element = motionEvent.getRawX();
            downRawY.element = motionEvent.getRawY();
            startX.element = layoutParams.x;
            startY.element = layoutParams.y;
            moved.element = false;
            return true;
        }
    }
}
