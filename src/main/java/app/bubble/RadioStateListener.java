/*
 * Turns media3 player callbacks into "radioState" events on the activity: buffering reports
 * "loading", ready reports "playing", and errors or the end of the stream report "error" and then
 * release the player.
 */
package app.bubble;

import pl.melmevo.offline.MainActivity;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

public final class RadioStateListener implements Player.Listener {
    public final MainActivity activity;

    public RadioStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        this.activity.sendRadioEvent("radioState", "error");
        // The event is sent before the release, so Dart hears "error" first; false is passed,
        // while ChannelHandler's radioStop passes true.
        this.activity.releasePlayer(false);
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        switch(state) {
            case Player.STATE_BUFFERING:
                this.activity.sendRadioEvent("radioState", "loading");
                return;

            case Player.STATE_READY:
                this.activity.sendRadioEvent("radioState", "playing");
                return;

            default:
                // STATE_ENDED is handled like an error; any other state (STATE_IDLE) sends nothing.
                if(state == Player.STATE_ENDED) {
                    this.activity.sendRadioEvent("radioState", "error");
                    this.activity.releasePlayer(false);
                    return;
                }

                return;
        }
    }
}
