/*
 * Relays an offline region status query to a ResultSink. A status snapshot is handed to
 * ResultDispatch.post inside a DispatchTask, while an error is reported on the sink directly.
 */
package app.maplibre.bridge;

import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionStatus;

import channel.ResultSink;
import tasks.DispatchTask;

public final class OfflineStatusListener implements OfflineRegion.OfflineRegionStatusCallback {
    public final ResultSink result;

    public OfflineStatusListener(ResultSink result) {
        this.result = result;
    }

    @Override
    public final void onStatus(final OfflineRegionStatus snapshot) {
        final ResultSink result = this.result;
        ResultDispatch.post(result, new DispatchTask(4, snapshot, result));
    }

    @Override
    public final void onError(String message) {
        // Uses the same OFFLINE_DATABASE_ERROR code as the merge callback.
        result.error("OFFLINE_DATABASE_ERROR", message, null);
    }
}
