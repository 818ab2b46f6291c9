/* Stand-in for the MapLibre SDK's LayoutPropertyValue (R8-renamed), as the car map and MediaHelper's unused location-layer role name it. */
package style;

import org.maplibre.android.style.layers.PropertyValue;

public class LayerProperty extends PropertyValue {
    public LayerProperty(String name, Object value) {
        super(name, value);
    }
}
