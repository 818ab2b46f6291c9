/*
 * Maps radio player callbacks to radioState events on the activity. States 2 and 3 report loading
 * and playing. State 4 and any player error report error and release the player. Other states are
 * ignored.
 */
package app.evdevik;

import app.common.Api;
import app.common.PlayerError;

import pl.melmevo.offline.MainActivity;

public final class RadioStateListener implements Api {

    public final MainActivity activity;

    public RadioStateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        switch (state) {
            case 2:
                this.activity.sendStateEvent("radioState", "loading");
                break;
            case 3:
                this.activity.sendStateEvent("radioState", "playing");
                break;
            case 4:
                this.activity.sendStateEvent("radioState", "error");
                // releasePlayer gets false here, whereas the radioStop call passes true.
                this.activity.releasePlayer(false);
        }

    }

    @Override
    public final void onPlayerError(PlayerError error) {
        this.activity.sendStateEvent("radioState", "error");
        this.activity.releasePlayer(false);
    }
}
