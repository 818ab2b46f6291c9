/*
 * Stand-in for the car library's HostCall lambdas, merged into one class by R8: kind 7 invalidate,
 * 10 navigationEnded, 11 navigationStarted, 9 the OnScreenResultListener.
 */
package androidx.car.app;

public final class HostCallTask {
    public final int kind;

    public HostCallTask(int kind) {
        this.kind = kind;
    }
}
