/* Plain declaration of media3's TrackInfo.Factory, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.selection;

import androidx.media3.common.TrackGroup;

import com.google.common.collect.ImmutableList;

public interface TrackInfoFactory {
    ImmutableList create(int rendererIndex, TrackGroup group, int[] support);
}
