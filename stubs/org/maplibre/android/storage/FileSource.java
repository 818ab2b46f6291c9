/* Stand-in for MapLibre's FileSource as named by unused roles of androidx.car.app.utils.ChannelCallTask (declaration only). */
package org.maplibre.android.storage;

import android.content.Context;

public class FileSource {
    public static FileSource getInstance(Context context) {
        return new FileSource();
    }

    public void deactivate() {
    }
}
