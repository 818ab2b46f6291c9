/* Plain declaration: a media3 player listener (an unused role of app.handlers.ChannelHandler). */
package a1;

public interface PigeonChannel {
    void onAttached(h1.PlaybackError error);
}
