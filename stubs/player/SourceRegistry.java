/* Stand-in for a media3 media-source internal named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package player;

import source.SourceEventListener;

public class SourceRegistry {
    public SourceEventListener listener;
}
