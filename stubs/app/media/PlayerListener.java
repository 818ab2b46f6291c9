/* Plain declaration of media3's Player.Listener, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.media;

import app.text.CueSet;

import java.util.List;

public interface PlayerListener {
    void onMediaInfoChanged(MediaInfo info);

    void onDeviceDetailsChanged(DeviceDetails details);

    void onCueSet(CueSet cues);

    void onPlaybackSettingsChanged(PlaybackSettings settings);

    void onCueList(List cues);
}
