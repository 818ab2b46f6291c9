/*
 * When a voice clip finishes playing, sends a voiceDone event with no payload, then stops the clip
 * through the activity.
 */
package app.evdevik;

import android.media.MediaPlayer;

import pl.melmevo.offline.MainActivity;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final MainActivity activity;

    public PlaybackCompletionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer it) {
        this.activity.sendStateEvent("voiceDone", null);
        this.activity.stopClip();
    }
}
