/* Stand-in for the car library's Screen.dispatchLifecycleEvent lambda (named here for what it does): moves the screen's lifecycle. */
package androidx.car.app;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class LifecycleEventDispatch implements Runnable {
    public final int kind;
    public final Object screen;
    public final Lifecycle.Event event;

    public LifecycleEventDispatch(int kind, Object screen, Lifecycle.Event event) {
        this.kind = kind;
        this.screen = screen;
        this.event = event;
    }

    @Override
    public void run() {
        ((LifecycleRegistry) ((LifecycleOwner) screen).getLifecycle()).handleLifecycleEvent(event);
    }
}
