/* Stand-in for the car app library's RemoteUtils.RemoteCall (R8-renamed) as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package androidx.car.app.utils;

import serialization.SerializationException;

public interface d_2 {
    Object a() throws SerializationException;
}
