/* Stand-in for a media3 forwarding listener named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package bridge;

public class ForwardingListener {
    public Object target;
}
