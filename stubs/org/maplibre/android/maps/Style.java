/* Stand-in for the MapLibre SDK's Style (members R8-renamed): its URL, f fully loaded, its sources (m get, e add) and layers (b add). */
package org.maplibre.android.maps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.sources.Source;

public class Style {
    public final String url;
    public boolean f;
    public final Map<String, Source> sources = new LinkedHashMap<>();
    public final List<Layer> layers = new ArrayList<>();

    public Style(String url) {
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

    /* Stand-in for the MapLibre SDK's Style.OnStyleLoaded (members R8-renamed): a is onStyleLoaded. */
    public interface OnStyleLoaded {
        void a(Style style);
    }

    /* Stand-in for the MapLibre SDK's Style.Builder: the style URL to load. */
    public static final class Builder {
        public String url;
    }
}
