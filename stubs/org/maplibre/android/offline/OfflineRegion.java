/* Stand-in for MapLibre's OfflineRegion as named by unused roles of androidx.car.app.utils.ChannelCallTask and app.handlers.CallbackDispatcher (declaration only). */
package org.maplibre.android.offline;

import org.maplibre.android.storage.FileSource;

public class OfflineRegion {
    public FileSource b;
    public boolean d;
    public byte[] f;

    public void c(int state) {
    }

    public interface OfflineRegionDeleteCallback {
        void onError(String message);
    }

    public interface OfflineRegionStatusCallback {
        void onStatus(OfflineRegionStatus status);

        void onError(String message);
    }
}
