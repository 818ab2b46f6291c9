package app.map;

/** What a PMTiles header says about its tiles: zoom range, tile compression (1 none, 2 gzip) and type (1 MVT). */
public final class LayerSpec {
    public final int minZoom;
    public final int maxZoom;
    public final int tileCompression;
    public final int tileType;

    public LayerSpec(int minZoom, int maxZoom, int tileCompression, int tileType) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.tileCompression = tileCompression;
        this.tileType = tileType;
    }
}
