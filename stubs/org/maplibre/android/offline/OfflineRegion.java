/* Plain declaration of MapLibre's OfflineRegion, as named only by unused roles (declaration only). */
package org.maplibre.android.offline;

public class OfflineRegion {
    public void c(int state) {
    }
}
