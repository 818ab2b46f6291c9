/* Stand-in for MapLibre's ConnectivityReceiver as named by unused roles of androidx.car.app.utils.ChannelCallTask (declaration only). */
package org.maplibre.android.net;

import android.content.Context;

public class b_2 {
    public static b_2 c(Context context) {
        return new b_2();
    }

    public void b() {
    }
}
