/* Stand-in for the MapLibre SDK's LayoutPropertyValue (R8-renamed). */
package styling;

import org.maplibre.android.style.layers.PropertyValue;

public class StringProperty extends PropertyValue {
    public StringProperty(String name, Object value) {
        super(name, value);
    }
}
