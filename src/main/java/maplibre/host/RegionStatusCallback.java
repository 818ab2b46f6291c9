/*
 * Adapts an offline region's status callback to a Completer. An error becomes an
 * OFFLINE_DATABASE_ERROR reply, and a received status goes, with the same Completer, into a
 * ReplyTask run through ReplyDispatcher.
 */
package maplibre.host;

import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionStatus;

import app.completion.Completer;
import app.tasks.ReplyTask;

public final class RegionStatusCallback implements OfflineRegion.OfflineRegionStatusCallback {
    public final Completer reply;

    public RegionStatusCallback(Completer reply) {
        this.reply = reply;
    }

    @Override
    public final void onError(String error) {
        this.reply.error("OFFLINE_DATABASE_ERROR", error, null);
    }

    @Override
    public final void onStatus(OfflineRegionStatus offlineRegionStatus) {
        ReplyDispatcher.dispatch(this.reply, new ReplyTask(9, offlineRegionStatus, this.reply));
    }
}
