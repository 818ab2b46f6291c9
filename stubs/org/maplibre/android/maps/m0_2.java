/* Stand-in for the MapLibre SDK's Style (R8-renamed): its URL, f fully loaded, its sources (m get, e add) and layers (b add). */
package org.maplibre.android.maps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.sources.Source;

public class m0_2 {
    public final String url;
    public boolean f;
    public final Map<String, Source> sources = new LinkedHashMap<>();
    public final List<Layer> layers = new ArrayList<>();

    public m0_2(String url) {
        this.url = url;
    }

    public Source m(String id) {
        return sources.get(id);
    }

    public void e(Source source) {
        if (sources.containsKey(source.id)) {
            throw new IllegalStateException("Source " + source.id + " already exists");
        }
        sources.put(source.id, source);
    }

    public void b(Layer layer) {
        layers.add(layer);
    }
}
