/* Plain declaration: Firebase Messaging's notification data (an unused role of MediaHelper). */
package notification;

import android.content.Intent;

public class NotificationData {
    public final Intent intent;

    public NotificationData(Intent intent) {
        this.intent = intent;
    }
}
