/* Plain declaration of media3's TrackInfo.Factory, as named only by an unused role of app.handlers.MapChannelHandler (declaration only). */
package app.selection;

import app.collect.FrozenList;
import app.media.TrackSet;

public interface TrackInfoFactory {
    FrozenList create(int rendererIndex, TrackSet group, int[] support);
}
