/*
 * Ends voice playback on a MediaPlayer error the same way as completion: a voiceDone event, then
 * stopAudio.
 */
package app.bubble;

import android.media.MediaPlayer;

import pl.melmevo.offline.MainActivity;

public final class VoiceErrorListener implements MediaPlayer.OnErrorListener {
    public final MainActivity activity;

    public VoiceErrorListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        MainActivity activity = this.activity;
        activity.sendRadioEvent("voiceDone", null);
        activity.stopAudio();
        // Returning true marks the error handled, so MediaPlayer does not also call its completion
        // listener.
        return true;
    }
}
