/*
 * Click handler for car screen actions that posts an "action" event to the listener kept in
 * NavState. Action 0 sends "end" and any other value sends "voice".
 */
package app.carroute;

import androidx.car.app.model.OnClickListener;

import app.bubble.ScreenCallbackPoster;

public final class NavActionClick implements OnClickListener {
    public final int action;

    public NavActionClick(int action) {
        this.action = action;
    }

    @Override
    public final void onClick() {
        switch (action) {
            case 0: {
                // The volatile field is read once into a local, so a concurrent reset cannot turn
                // the checked value null before post.
                ScreenCallbackPoster poster = NavState.actionListener;
                // With no listener registered, the click is dropped silently.
                if (poster != null) {
                    poster.post("action", "end");
                }
                break;
            }
            default: {
                ScreenCallbackPoster poster = NavState.actionListener;
                if (poster != null) {
                    poster.post("action", "voice");
                }
                break;
            }

        }
    }
}
