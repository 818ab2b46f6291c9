/*
 * Creates Handlers for a Looper whose messages are asynchronous where the platform allows,
 * reaching the calls through reflection at runtime. The static initializer tries to wrap a
 * main-looper handler in c_2 and holds any failure in a Result, so class loading does not fail
 * when that step throws.
 */
package threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import threading.c_2;

import java.lang.reflect.Constructor;

import kotlin.Result;

public abstract class HandlerFactory {
    private static volatile Choreographer choreographer;

    static {
        Object x;
        try {
            x = Result.constructor_impl(new c_2(createMainHandler(Looper.getMainLooper()), false));
        } catch (Throwable th) {
            x = Result.constructor_impl(new Result.Failure(th));
        }
        c_2 mainDispatcher = (c_2) (Result.isFailure_impl(x) ? null : x);
    }

    public static final Handler createMainHandler(Looper looper) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                return (Handler) Handler.class.getDeclaredMethod("createAsync", Looper.class).invoke(null, looper);
            }
            Constructor<Handler> constructor;
            try {
                constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
            } catch (NoSuchMethodException unused) {
                // If the three-argument constructor is absent, the result is an ordinary handler.
                return new Handler(looper);
            }
            return constructor.newInstance(looper, null, Boolean.TRUE);
        } catch (Throwable th) {
            // Reflection failures escape unchecked through rethrow, which relies on generic
            // erasure.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
