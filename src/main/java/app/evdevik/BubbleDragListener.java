/*
 * Handles touches on the floating turn-arrow bubble. A press records the finger and window
 * positions. A move past a threshold drags the overlay window. A release either saves the new
 * position or opens MainActivity. The position fields are mutable holders supplied by the creator,
 * so the down, move and up events of one gesture share state through them, and a down event must
 * come first to seed them. The window is moved through the controller's WindowManager.
 */
package app.evdevik;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.refs.BoolRef;
import app.refs.FloatRef;
import app.refs.IntRef;

import pl.melmevo.offline.MainActivity;

public final class BubbleDragListener implements View.OnTouchListener {

    public final TurnArrowView $arrow;
    public final FloatRef $downX;
    public final FloatRef $downY;
    public final WindowManager.LayoutParams $params;
    public final IntRef $startX;
    public final IntRef $startY;
    public final float density;
    public final BoolRef $moved;
    public final OverlayController this$0;

    public BubbleDragListener(FloatRef downX, FloatRef downY, IntRef startX, WindowManager.LayoutParams layoutParams, IntRef startY, BoolRef moved, float density, OverlayController overlayController, TurnArrowView turnArrowView) {
        this.$downX = downX;
        this.$downY = downY;
        this.$startX = startX;
        this.$params = layoutParams;
        this.$startY = startY;
        this.$moved = moved;
        this.density = density;
        this.this$0 = overlayController;
        this.$arrow = turnArrowView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == 0) {
            // Raw coordinates are relative to the screen, so the deltas stay correct while the
            // view moves under the finger.
            this.$downX.value = motionEvent.getRawX();
            this.$downY.value = motionEvent.getRawY();
            this.$startX.value = this.$params.x;
            this.$startY.value = this.$params.y;
            this.$moved.value = false;
            return true;
        }
        // Action 1 is ACTION_UP and action 2 is ACTION_MOVE. Any other action returns false, so
        // that event is not consumed.
        if (action != 1) {
            if (action != 2) {
                return false;
            }
            float rawX = motionEvent.getRawX() - this.$downX.value;
            float rawY = motionEvent.getRawY() - this.$downY.value;
            // Dragging starts only after the finger travels more than eight times density on
            // either axis: with density 8 that is 64 px. Once set, moved stays true for the
            // rest of the gesture, so smaller later deltas keep dragging.
            if (Math.abs(rawX) > this.density * 8 || Math.abs(rawY) > this.density * 8) {
                this.$moved.value = true;
            }
            if (this.$moved.value) {
                // The new position is the window position at the press plus the finger delta. For
                // example, start x 100 and delta 70.6 give 170, because the cast truncates.
                this.$params.x = this.$startX.value + ((int) rawX);
                this.$params.y = this.$startY.value + ((int) rawY);
                try {
                    this.this$0.windowManager.updateViewLayout(this.$arrow, this.$params);
                } catch (Exception ignored) {
                    // A failed layout update while dragging is ignored.
                }
            }
        } else if (this.$moved.value) {
            // After a drag, the final x and y are kept in private preferences. apply writes them
            // asynchronously.
            SharedPreferences sharedPreferences = this.this$0.$ctx.getSharedPreferences("rp_bubble", 0);
            sharedPreferences.edit().putInt("x", this.$params.x).putInt("y", this.$params.y).apply();
        } else {
            // A release without a drag counts as a tap and starts MainActivity from the overlay's
            // context.
            try {
                Intent intent = new Intent(this.this$0.$ctx, (Class<?>) MainActivity.class);
                intent.addFlags(805437440);
                this.this$0.$ctx.startActivity(intent);
            } catch (Exception ignored) {
                // Opening the app from the bubble is best effort.
            }
        }
        return true;
    }
}
