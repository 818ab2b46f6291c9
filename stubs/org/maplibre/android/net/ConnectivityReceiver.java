/* Stand-in for MapLibre's ConnectivityReceiver as named by unused roles of androidx.car.app.utils.ChannelCallTask (declaration only): instance(context), deactivate(). */
package org.maplibre.android.net;

import android.content.Context;

public class ConnectivityReceiver {
    public static ConnectivityReceiver instance(Context context) {
        return new ConnectivityReceiver();
    }

    public void deactivate() {
    }
}
