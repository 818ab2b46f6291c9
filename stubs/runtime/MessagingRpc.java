/* Stand-in for Firebase Messaging's GmsRpc as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package runtime;

public class MessagingRpc {
    public Object metadata;
    public Object rpc;
    public Object idProvider;

    public boolean isEnabled() {
        return false;
    }
}
