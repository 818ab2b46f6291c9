package app.map;

import java.util.List;

/** A tile in the view's cache; lastUsed is the frame that last drew it, sortKey its zoom. */
public final class CachedTile {
    public final String key;
    public final int zoom;
    public final int x;
    public final int y;
    public final int extent;
    public final List meshes;
    public final int triangles;
    public final List labels;
    public final Integer sortKey;
    public long lastUsed;

    public CachedTile(String key, int zoom, int x, int y, int extent, List meshes, int triangles, List labels) {
        this.key = key;
        this.zoom = zoom;
        this.x = x;
        this.y = y;
        this.extent = extent;
        this.meshes = meshes;
        this.triangles = triangles;
        this.labels = labels;
        this.sortKey = zoom;
    }
}
