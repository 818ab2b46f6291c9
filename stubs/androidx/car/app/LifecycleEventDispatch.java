/* Stand-in for the car library's Screen.dispatchLifecycleEvent lambda (named here for what it does): moves the screen's lifecycle. */
package androidx.car.app;

import androidx.lifecycle.s_2;

public final class LifecycleEventDispatch implements Runnable {
    public final int kind;
    public final Object screen;
    public final androidx.lifecycle.l_2 event;

    public LifecycleEventDispatch(int kind, Object screen, androidx.lifecycle.l_2 event) {
        this.kind = kind;
        this.screen = screen;
        this.event = event;
    }

    @Override
    public void run() {
        ((s_2) screen).f().handleLifecycleEvent(event);
    }
}
