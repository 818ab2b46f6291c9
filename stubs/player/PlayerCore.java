/* Stand-in for a media3 player internal named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package player;

import common.Collector;

public class PlayerCore {
    public Collector collector;
}
