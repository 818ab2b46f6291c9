/* Stand-in for Firebase Messaging's FirebaseMessagingService as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package com.google.firebase.messaging;

import android.content.Intent;

public class FirebaseMessagingService {
    public void b(Intent intent) {
    }
}
