/* Plain declaration of media3's track selector TrackInfo, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.selection;

import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

public class TrackCandidate {
    public TrackCandidate(int rendererIndex, TrackGroup group, int index, DefaultTrackSelector.Parameters params, int support) {
    }
}
