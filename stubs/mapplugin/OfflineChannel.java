/* Stand-in for the MapLibre Flutter plugin's offline region JSON helpers named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package mapplugin;

import java.util.HashMap;

import org.maplibre.android.offline.OfflineRegion;

public class OfflineChannel {
    public static HashMap regionToMap(OfflineRegion region) {
        return new HashMap();
    }

    public static Object metadataToMap(byte[] metadata) {
        return null;
    }
}
