/* Stand-in for Firebase Messaging's Metadata as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package messaging;

import app.ServiceLookup;

public class AppMetadata {
    public static String senderId(ServiceLookup app) {
        return null;
    }

    public int versionCode() {
        return 0;
    }
}
