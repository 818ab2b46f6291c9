/* Stand-in for Firebase Messaging's FirebaseMessaging as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package com.google.firebase.messaging;

import android.content.Context;

import app.ServiceLookup;

import runtime.MessagingRpc;

public class FirebaseMessaging {
    public ServiceLookup a;
    public Context b;
    public MessagingRpc d;

    public static final class Store {
        public void b(String subtype, String senderId) {
        }
    }

    public static Store e(Context context) {
        return new Store();
    }

    public String f() {
        return null;
    }

    public void i(String token, boolean deleted) {
    }
}
