/* Plain declaration of Play services' OnCompleteListener, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package com.google.android.gms.tasks;

public interface OnCompleteListener {
    void onComplete(Task task);
}
