/* Stand-in for the car app library's RemoteUtils as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only): its HostCall, a call the host dispatched (dispatch() may throw the BundlerException stand-in). */
package androidx.car.app.utils;

import serialization.SerializationException;

public final class RemoteUtils {
    private RemoteUtils() {
    }

    public interface HostCall {
        Object dispatch() throws SerializationException;
    }
}
