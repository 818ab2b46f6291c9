/* Stand-in for Play services' Task as named by an unused Firebase role of androidx.car.app.utils.ChannelCallTask and an unused role of app.handlers.CallbackDispatcher (declaration only). */
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public class Task {
    public Task continueWith(Executor executor, Object continuation) {
        return this;
    }

    public Task onSuccessTask(Executor executor, Object continuation) {
        return this;
    }
}
