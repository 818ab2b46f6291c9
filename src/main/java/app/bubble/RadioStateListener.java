package app.bubble;

import pl.melmevo.offline.MainActivity;

import player.PlayerError;
import player.PlayerListener;

/**
 * Translates player callbacks into "radioState" messages.
 */
public final class RadioStateListener implements PlayerListener {
    public final MainActivity activity;

    public RadioStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayerError(PlayerError error) {
        // An error is reported first, then the player is released.
        this.activity.sendState("radioState", "error");
        this.activity.releasePlayer(false);
    }

    @Override
    public final void onPlayerStateChanged(int state) {
        switch(state) {
            case 2:
                this.activity.sendState("radioState", "loading");
                return;

            case 3:
                this.activity.sendState("radioState", "playing");
                return;

            default:
                // State 4 is handled like an error; states other than 2, 3 and 4 send nothing.
                if(state == 4) {
                    this.activity.sendState("radioState", "error");
                    this.activity.releasePlayer(false);
                    return;
                }

                return;
        }
    }
}
