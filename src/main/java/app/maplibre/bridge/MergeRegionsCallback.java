/*
 * Adapts the offline manager's merge callback to a ResultSink. Merged regions go out through
 * ResultDispatch.post as an OfflineRegionsTask, while failures go straight to the sink as an
 * error.
 */
package app.maplibre.bridge;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

import channel.ResultSink;

public final class MergeRegionsCallback implements OfflineManager.MergeOfflineRegionsCallback {
    public final ResultSink result;

    public MergeRegionsCallback(ResultSink result) {
        this.result = result;
    }

    @Override
    public final void onMerge(OfflineRegion[] offlineRegions) {
        final ResultSink result = this.result;
        // With no sink to answer, the merged regions are dropped.
        if (result != null) {
            ResultDispatch.post(result, new OfflineRegionsTask(result, offlineRegions, 0));
        }
    }

    @Override
    public final void onError(String message) {
        ResultSink result = this.result;
        if (result == null) {
            return;
        }
        // Reported with the OFFLINE_DATABASE_ERROR code and no details object.
        result.error("OFFLINE_DATABASE_ERROR", message, (Object) null);
    }
}
