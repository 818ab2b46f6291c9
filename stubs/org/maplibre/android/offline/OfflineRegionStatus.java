/* Stand-in for MapLibre's OfflineRegionStatus as named by unused roles of androidx.car.app.utils.ChannelCallTask (declaration only). */
package org.maplibre.android.offline;

public class OfflineRegionStatus {
}
