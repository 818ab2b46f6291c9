/* Plain declaration of media3's ExoPlayerImpl component, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.player;

import app.media.MediaInfo;

public class PlayerComponent {
    public Player player;

    public static class Player {
        public MediaInfo mediaInfo;
    }
}
