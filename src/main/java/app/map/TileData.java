package app.map;

import java.util.List;

/** A decoded, styled tile ready for upload: its meshes per style layer and its labels. */
public final class TileData {
    public final int zoom;
    public final int x;
    public final int y;
    public final int extent;
    public final List<TileFeature> features;
    public final List<Label> labels;

    public TileData(int zoom, int x, int y, int extent, List<TileFeature> features, List<Label> labels) {
        this.zoom = zoom;
        this.x = x;
        this.y = y;
        this.extent = extent;
        this.features = features;
        this.labels = labels;
    }
}
