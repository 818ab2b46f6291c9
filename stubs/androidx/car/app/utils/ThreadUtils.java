/* Stand-in for the car library's ThreadUtils: checkMainThread, runOnMain; with RemoteUtils' sendSuccessResponseToHost and sendFailureResponseToHost merged in. */
package androidx.car.app.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.car.app.IOnDoneCallback;

public final class ThreadUtils {
    public static void checkMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Not running on main thread when it is required to");
        }
    }

    public static void runOnMain(Runnable action) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    // RemoteUtils' host replies, named by an unused role of androidx.car.app.utils.ChannelCallTask (declarations only).
    public static void sendSuccessResponseToHost(IOnDoneCallback callback, String callName, Object response) {
    }

    public static void sendFailureResponseToHost(IOnDoneCallback callback, String callName, Throwable failure) {
    }
}
