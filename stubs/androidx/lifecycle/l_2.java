/* Stand-in for androidx.lifecycle.Lifecycle.Event (R8-renamed), with the state each event leads to. */
package androidx.lifecycle;

public enum l_2 {
    ON_CREATE(m.CREATED), ON_START(m.STARTED), ON_RESUME(m.RESUMED), ON_PAUSE(m.STARTED), ON_STOP(m.CREATED),
    ON_DESTROY(m.DESTROYED);

    public final m target;

    l_2(m target) {
        this.target = target;
    }
}
