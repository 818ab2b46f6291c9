/* Stand-in for a MapLibre Flutter plugin offline callback named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package mapplugin;

import org.maplibre.android.offline.OfflineRegion;

public interface MergeCallback {
    void onMerge(OfflineRegion[] regions);

    void onError(String message);
}
