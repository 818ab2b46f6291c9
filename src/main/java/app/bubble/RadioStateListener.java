package app.bubble;

import pl.melmevo.offline.MainActivity;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

/**
 * Translates player callbacks into "radioState" messages.
 */
public final class RadioStateListener implements Player.Listener {
    public final MainActivity activity;

    public RadioStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        // An error is reported first, then the player is released.
        this.activity.sendRadioEvent("radioState", "error");
        this.activity.releasePlayer(false);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        switch(state) {
            case 2:
                this.activity.sendRadioEvent("radioState", "loading");
                return;

            case 3:
                this.activity.sendRadioEvent("radioState", "playing");
                return;

            default:
                // State 4 is handled like an error; states other than 2, 3 and 4 send nothing.
                if(state == 4) {
                    this.activity.sendRadioEvent("radioState", "error");
                    this.activity.releasePlayer(false);
                    return;
                }

                return;
        }
    }
}
