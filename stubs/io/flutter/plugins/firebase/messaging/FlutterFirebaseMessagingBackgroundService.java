/* Stand-in for the firebase_messaging plugin's background service as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package io.flutter.plugins.firebase.messaging;

import android.content.Context;
import android.content.Intent;

public class FlutterFirebaseMessagingBackgroundService {
    public static void d(Context context, Intent intent, boolean highPriority) {
    }
}
