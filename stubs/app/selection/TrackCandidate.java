/* Plain declaration of media3's track selector TrackInfo, as named only by an unused role of app.handlers.MapChannelHandler (declaration only). */
package app.selection;

import app.media.TrackSet;

public class TrackCandidate {
    public TrackCandidate(int rendererIndex, TrackSet group, int index, SelectionParams params, int support) {
    }
}
