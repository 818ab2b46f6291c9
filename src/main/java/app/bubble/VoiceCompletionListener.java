/*
 * When voice playback finishes, reports a voiceDone event with no payload through the activity and
 * then calls stopAudio, in that order.
 */
package app.bubble;

import android.media.MediaPlayer;

import pl.melmevo.offline.MainActivity;

public final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MainActivity activity;

    public VoiceCompletionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        MainActivity activity = this.activity;
        activity.sendRadioEvent("voiceDone", null);
        activity.stopAudio();
    }
}
