package app.map;

/** A glyph packed in the atlas: its cell (x, y, width, height) and metrics (left, top bearing, advance). */
public final class GlyphInfo {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final int left;
    public final int top;
    public final int advance;

    public GlyphInfo(int x, int y, int width, int height, int left, int top, int advance) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.advance = advance;
    }
}
