/* Plain declaration of media3's TrackGroup, as named only by an unused role of app.handlers.MapChannelHandler (declaration only). */
package app.media;

public class TrackSet {
    public int length;
}
