/* Stand-in for the firebase_messaging plugin's receiver as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package io.flutter.plugins.firebase.messaging;

import java.util.HashMap;

public class FlutterFirebaseMessagingReceiver {
    public static HashMap a = new HashMap();
}
