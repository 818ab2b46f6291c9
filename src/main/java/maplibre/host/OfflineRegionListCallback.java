/*
 * Adapts the offline manager's region-list callback to a Completer. A database error becomes an
 * OFFLINE_DATABASE_ERROR reply, and a received list goes, with the request id and the Completer,
 * into a RegionListTask run through ReplyDispatcher.
 */
package maplibre.host;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

import app.completion.Completer;

public final class OfflineRegionListCallback implements OfflineManager.ListOfflineRegionsCallback {
    public final Completer reply;
    public final long requestId;

    public OfflineRegionListCallback(Completer reply, long requestId) {
        this.reply = reply;
        this.requestId = requestId;
    }

    @Override
    public final void onError(String error) {
        this.reply.error("OFFLINE_DATABASE_ERROR", error, null);
    }

    @Override
    public final void onList(OfflineRegion[] offlineRegionArr) {
        ReplyDispatcher.dispatch(this.reply, new RegionListTask(offlineRegionArr, this.requestId, this.reply));
    }
}
