/* Plain declaration of media3's ExoPlayerImpl component, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.player;

import androidx.media3.common.MediaMetadata;

public class PlayerComponent {
    public Player player;

    public static class Player {
        public MediaMetadata mediaMetadata;
    }
}
