/* Plain declaration of Firebase messaging's WakeLockHolder, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.messaging;

import android.content.Intent;

public class IntentLauncher {
    public static void release(Intent intent) {
    }
}
