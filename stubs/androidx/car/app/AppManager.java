/* Stand-in for the car library's AppManager: mHostDispatcher is its HostDispatcher; keeps the surface callback. */
package androidx.car.app;

public final class AppManager {
    public final HostDispatcher mHostDispatcher;
    public SurfaceCallback surfaceCallback;

    public AppManager(HostDispatcher dispatcher) {
        this.mHostDispatcher = dispatcher;
    }

    public void setSurfaceCallback(SurfaceCallback callback) {
        surfaceCallback = callback;
        mHostDispatcher.dispatch("app", "setSurfaceListener", callback);
    }
}
