/* Stand-in for the MapLibre Flutter plugin's JSON encoder named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package codec;

public class MapEncoder {
    public Object encode(Object value) {
        return value;
    }
}
