/*
 * Single-method callback that receives an OfflineRegion once it is ready.
 */
package app.maplibre.bridge;

import org.maplibre.android.offline.OfflineRegion;

public interface OfflineRegionCallback {
    void onRegionReady(OfflineRegion region);
}
