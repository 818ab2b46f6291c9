/* Stand-in for the MapLibre SDK's Style: its URL, whether it is fully loaded, its sources and layers. */
package org.maplibre.android.maps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.sources.Source;

public class Style {
    public final String url;
    public boolean fullyLoaded;
    public final Map<String, Source> sources = new LinkedHashMap<>();
    public final List<Layer> layers = new ArrayList<>();

    public Style(String url) {
        this.url = url;
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    public void addSource(Source source) {
        if (sources.containsKey(source.id)) {
            throw new IllegalStateException("Source " + source.id + " already exists");
        }
        sources.put(source.id, source);
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    /* Stand-in for the MapLibre SDK's Style.OnStyleLoaded. */
    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    /* Stand-in for the MapLibre SDK's Style.Builder: the style URL to load. */
    public static final class Builder {
        public String url;
    }
}
