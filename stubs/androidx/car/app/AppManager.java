/* Stand-in for the car library's AppManager (R8-renamed): c is its HostDispatcher; keeps the surface callback. */
package androidx.car.app;

public final class d_2 {
    public final HostDispatcher c;
    public b0_2 surfaceCallback;

    public d_2(HostDispatcher dispatcher) {
        this.c = dispatcher;
    }

    public void setSurfaceCallback(b0_2 callback) {
        surfaceCallback = callback;
        c.a("app", "setSurfaceListener", callback);
    }
}
