/* Stand-in for the firebase_messaging plugin's message store as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package messaging;

public class MessageStore {
    public static MessageStore getInstance() {
        return new MessageStore();
    }

    public void save(IncomingMessage message) {
    }
}
