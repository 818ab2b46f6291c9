/* Stand-in for MapLibre's OfflineManager as named by unused roles of androidx.car.app.utils.ChannelCallTask (declaration only). */
package org.maplibre.android.offline;

import android.content.Context;

import org.maplibre.android.storage.FileSource;

public class OfflineManager {
    public FileSource a;
    public Context c;

    public interface FileSourceCallback {
        void onError(String message);
    }

    public interface ListOfflineRegionsCallback {
        void onList(OfflineRegion[] regions);

        void onError(String message);
    }
}
