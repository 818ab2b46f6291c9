/* Stand-in for the MapLibre SDK's PaintPropertyValue (R8-renamed). */
package styling;

import org.maplibre.android.style.layers.PropertyValue;

public class PaintProperty extends PropertyValue {
    public PaintProperty(String name, Object value) {
        super(name, value);
    }
}
