/*
 * When a voice clip fails, reports voiceDone just as on completion and stops the clip. It returns
 * true so the player treats the error as handled.
 */
package app.evdevik;

import android.media.MediaPlayer;

import pl.melmevo.offline.MainActivity;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    public final MainActivity activity;

    public PlaybackErrorListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onError(MediaPlayer it, int what, int extra) {
        this.activity.sendStateEvent("voiceDone", null);
        this.activity.stopClip();
        return true;
    }
}
