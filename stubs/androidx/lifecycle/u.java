/*
 * Stand-in for androidx.lifecycle.LifecycleRegistry (R8-renamed): a(observer) adds, b(observer) removes,
 * c is the current state. Observers get e on reaching CREATED and d on DESTROYED.
 */
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public final class u {
    public final s_2 owner;
    public final List<DefaultLifecycleObserver> observers = new ArrayList<>();
    public m c = m.INITIALIZED;

    public u(s_2 owner) {
        this.owner = owner;
    }

    public void a(DefaultLifecycleObserver observer) {
        observers.add(observer);
        if (c.compareTo(m.CREATED) >= 0) {
            observer.e(owner);
        }
    }

    public void b(DefaultLifecycleObserver observer) {
        observers.remove(observer);
    }

    public void handleLifecycleEvent(l_2 event) {
        m before = c;
        c = event.target;
        for (DefaultLifecycleObserver observer : new ArrayList<>(observers)) {
            if (before.compareTo(m.CREATED) < 0 && c == m.CREATED) {
                observer.e(owner);
            } else if (c == m.DESTROYED) {
                observer.d(owner);
            }
        }
    }
}
