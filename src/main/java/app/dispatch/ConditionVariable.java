/*
 * A boolean gate guarded by the object's monitor: open wakes all waiting threads, and only the
 * first open after a close returns true.
 */
package app.dispatch;

public final class ConditionVariable {
    public boolean opened;

    public final synchronized boolean open() {
        if (this.opened) {
            return false;
        }
        this.opened = true;
        notifyAll();
        return true;
    }

    public final synchronized void close() {
        this.opened = false;
    }
}
