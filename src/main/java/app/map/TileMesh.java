/*
 * Immutable record of one feature uploaded to GL: its vertex and index buffer ids, the number of
 * indices to draw, its style layer position and its kind string.
 */
package app.map;

/** A TileFeature uploaded to GL buffers. */
public final class TileMesh {
    public final int layerIndex;
    public final int vertexBuffer;
    public final int indexBuffer;
    public final int indexCount;
    public final String kind;

    public TileMesh(int layerIndex, int vertexBuffer, int indexBuffer, int indexCount, String kind) {
        this.layerIndex = layerIndex;
        this.vertexBuffer = vertexBuffer;
        this.indexBuffer = indexBuffer;
        this.indexCount = indexCount;
        this.kind = kind;
    }
}
