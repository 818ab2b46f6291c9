/* Stand-in for the MapLibre SDK's LayoutPropertyValue as MediaHelper's unused location-layer role names it. */
package style;

import org.maplibre.android.style.layers.PropertyValue;

public class LayerProperty extends PropertyValue {
    public LayerProperty(String name, Object value) {
        super(name, value);
    }
}
