/* Stand-in for the car library's HostDispatcher: passes each call (type, method, payload) to the host through dispatch. */
package androidx.car.app;

public final class HostDispatcher {
    public interface Host {
        void dispatch(String type, String method, Object payload);
    }

    public Host host;

    public void dispatch(String type, String method, Object payload) {
        if (host != null) {
            host.dispatch(type, method, payload);
        }
    }
}
