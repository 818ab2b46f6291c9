package app.map;

/** A tile to draw this frame: its source name, MVP matrix and tile units per pixel. */
public final class DrawItem {
    public final CachedTile tile;
    public final String layerId;
    public final float[] matrix;
    public final float scale;

    public DrawItem(CachedTile tile, String layerId, float[] matrix, float scale) {
        this.tile = tile;
        this.layerId = layerId;
        this.matrix = matrix;
        this.scale = scale;
    }
}
