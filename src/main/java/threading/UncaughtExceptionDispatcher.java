/*
 * Forwards an uncaught throwable to the thread pre-handler on API 26 and 27 only; on every other
 * level dispatchUncaught does nothing.
 */
package threading;

import a9.t_2;

import android.os.Build;

import g8.a_2;
import g8.d_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class UncaughtExceptionDispatcher extends a_2 implements d_2 {
    // Holds this until the pre-handler method has been looked up
    private volatile Object _preHandler = this;

    public UncaughtExceptionDispatcher() {
        super(t_2.m);
    }

    public final void dispatchUncaught(Throwable th) throws IllegalAccessException, InvocationTargetException {
        Method method;
        int i = Build.VERSION.SDK_INT;
        if (26 <= i && i < 28) {
            Object obj = this._preHandler;
            Thread.UncaughtExceptionHandler handler = null;
            // The field starts as this, meaning not looked up yet; after the first call it holds
            // the Method or null, so reflection runs at most once per instance, apart from
            // concurrent first calls that each store the same result.
            if (obj != this) {
                method = (Method) obj;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
                    // A method that is not both public and static is treated as absent, since it
                    // is invoked with a null receiver.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable unused) {
                    method = null;
                }
                this._preHandler = method;
            }
            Object invoke = method != null ? method.invoke(null, null) : null;
            if (invoke instanceof Thread.UncaughtExceptionHandler) {
                handler = (Thread.UncaughtExceptionHandler) invoke;
            }
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), th);
            }
        }
    }
}
