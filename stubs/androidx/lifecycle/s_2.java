/* Stand-in for androidx.lifecycle.LifecycleOwner (R8-renamed): f() is getLifecycle. */
package androidx.lifecycle;

public interface s_2 {
    u f();
}
