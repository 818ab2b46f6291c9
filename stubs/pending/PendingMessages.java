/* Stand-in for the firebase_messaging plugin's pending-message queue named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package pending;

public class PendingMessages {
    public Object executor;

    public static PendingMessages getInstance() {
        return new PendingMessages();
    }
}
