package app.map;

import java.util.Map;

/** One layer of the style: zoom range [minZoom, maxZoom), filter, paint and layout properties. */
public final class StyleLayer {
    public final String id;
    public final String type;
    public final String source;
    public final String sourceLayer;
    public final double minZoom;
    public final double maxZoom;
    public final Object filter;
    public final Map paint;
    public final Map layout;

    public StyleLayer(String id, String type, String source, String sourceLayer, double minZoom, double maxZoom, Object filter, Map paint, Map layout) {
        this.id = id;
        this.type = type;
        this.source = source;
        this.sourceLayer = sourceLayer;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.filter = filter;
        this.paint = paint;
        this.layout = layout;
    }
}
