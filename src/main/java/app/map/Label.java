package app.map;

/**
 * A symbol label of a tile. placement 0 is a point label at anchor, 1 runs along points, any other
 * value repeats a level label on a box of color every spacing dp. Coordinates are tile units,
 * sizes dp at the tile zoom (sizeStart) and the next (sizeEnd), maxWidth and letterSpacing ems.
 */
public final class Label {
    public int layer;
    public int placement;
    public int[] anchor;
    public int[] points;
    public float maxAngle;
    public String text;
    public String font;
    public float sizeStart;
    public float sizeEnd;
    public float maxWidth;
    public float letterSpacing;
    public int fillColor;
    public int strokeColor;
    public float haloWidth;
    public float spacing;
    public int color;
}
