/* Stand-in for Firebase Messaging's RemoteMessage as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package messaging;

import android.os.Bundle;
import android.os.Parcel;

public class IncomingMessage {
    public Bundle data;

    public Object getNotification() {
        return null;
    }

    public void writeToParcel(Parcel parcel, int flags) {
    }
}
