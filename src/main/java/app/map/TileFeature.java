package app.map;

/** Geometry of one style layer in a tile: "line" vertices have 10 floats, fill vertices 6. */
public final class TileFeature {
    public final int layer;
    public final String kind;
    public final float[] vertices;
    public final int[] indices;

    public TileFeature(int layer, String kind, float[] vertices, int[] indices) {
        this.layer = layer;
        this.kind = kind;
        this.vertices = vertices;
        this.indices = indices;
    }
}
