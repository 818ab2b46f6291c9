/*
 * Stand-in for androidx.lifecycle.LifecycleRegistry (R8-renamed); hands on to androidx.lifecycle's
 * LifecycleRegistry (served): a(observer) adds, b(observer) removes, c is the current state. Observers get
 * e on ON_CREATE and d on ON_DESTROY.
 */
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

public final class u {
    public final s_2 owner;
    public m c = m.INITIALIZED;
    // The registry keeps its owner only weakly, so this owner is held here.
    private final LifecycleOwner registryOwner = () -> this.registry;
    private final LifecycleRegistry registry = new LifecycleRegistry(registryOwner);
    private final Map<DefaultLifecycleObserver, LifecycleEventObserver> observers = new HashMap<>();

    public u(s_2 owner) {
        this.owner = owner;
    }

    public void a(DefaultLifecycleObserver observer) {
        LifecycleEventObserver events = (source, event) -> {
            if (event == Lifecycle.Event.ON_CREATE) {
                observer.e(owner);
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                observer.d(owner);
            }
        };
        observers.put(observer, events);
        registry.addObserver(events);
    }

    public void b(DefaultLifecycleObserver observer) {
        LifecycleEventObserver events = observers.remove(observer);
        if (events != null) {
            registry.removeObserver(events);
        }
    }

    public void handleLifecycleEvent(l_2 event) {
        Lifecycle.Event served = Lifecycle.Event.valueOf(event.name());
        c = m.valueOf(served.getTargetState().name());
        registry.handleLifecycleEvent(served);
    }
}
