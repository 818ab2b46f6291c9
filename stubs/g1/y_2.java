/* Stand-in for media3's skip-silence listener event (an ExoPlayerImpl lambda) as named by an unused role of app.bubble.SwitchRunnable: tells a Player listener the new skip-silence flag. */
package g1;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public class y_2 implements ListenerSet.Event<Player.Listener> {
    public final boolean enabled;

    public y_2(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void invoke(Player.Listener listener) {
        listener.onSkipSilenceEnabledChanged(enabled);
    }
}
