/* Plain declaration of the MapLibre plugin's offline-region callback, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package maplibre.host;

import org.maplibre.android.offline.OfflineRegion;

public interface Listener {
    void onRegion(OfflineRegion region);
}
