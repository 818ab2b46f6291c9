/* Stand-in for androidx.lifecycle.DefaultLifecycleObserver as R8 left it: e = onCreate, d = onDestroy. */
package androidx.lifecycle;

public interface DefaultLifecycleObserver {
    default void e(s_2 owner) {
    }

    default void d(s_2 owner) {
    }
}
