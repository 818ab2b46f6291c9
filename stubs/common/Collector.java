/* Stand-in for media3's DefaultAnalyticsCollector as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package common;

import player.PlayerHandle;

public class Collector {
    public SharedState tracker;
    public PlayerHandle playerHandle;
}
