/* Stand-in for media3's ExoPlayerImpl as named by an unused role of app.bubble.SwitchRunnable (declaration only); k is its media3 ListenerSet of Player listeners. */
package g1;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public class d0_2 {
    public boolean R;
    public ListenerSet<Player.Listener> k;
}
