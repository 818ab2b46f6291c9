/* Stand-in for a Flutter plugin's channel holder named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package plugin;

import io.flutter.plugin.common.MethodChannel;

public class ChannelHost {
    public MethodChannel channel;
}
