/* Stand-in for a Flutter plugin's channel holder named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package plugin;

import messaging.MessageChannel;

public class ChannelHost {
    public MessageChannel channel;
}
