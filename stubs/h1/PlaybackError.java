/* Plain declaration: media3 ExoPlaybackException (an unused role of app.handlers.ChannelHandler). */
package h1;

public class PlaybackError extends Exception {
    public PlaybackError(int type, Throwable cause, int errorCode) {
        super(cause);
    }
}
