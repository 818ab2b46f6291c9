/* Stand-in for the car library's AppManager (members R8-renamed): c is its HostDispatcher; keeps the surface callback. */
package androidx.car.app;

public final class AppManager {
    public final HostDispatcher c;
    public SurfaceCallback surfaceCallback;

    public AppManager(HostDispatcher dispatcher) {
        this.c = dispatcher;
    }

    public void setSurfaceCallback(SurfaceCallback callback) {
        surfaceCallback = callback;
        c.a("app", "setSurfaceListener", callback);
    }
}
