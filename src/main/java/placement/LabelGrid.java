/*
 * Answers whether a label box would hit one already placed, and records placed boxes. Callers ask
 * overlaps first and then insert the box they keep. Both methods pad the box the same way and find
 * its cells through cellsOf, which is the only link between them.
 */
package placement;

import java.util.ArrayList;

/** Collision index of placed label boxes in screen pixels, bucketed in 64-pixel cells; boxes grow by padding. */
public final class LabelGrid {
    static final int CELL = 64;
    public final int columns;
    public final int rows;
    public final int padding;
    public final ArrayList<float[]>[] cells;

    public LabelGrid(int width, int height, int padding) {
        // The extra column covers a partial cell at the edge: a width of 1080 gives 17 columns.
        this.columns = Math.max(1, width / CELL + 1);
        this.rows = Math.max(1, height / CELL + 1);
        this.padding = padding;
        // Lists are created on first insert. A box spanning several cells is stored in each of
        // them.
        this.cells = new ArrayList[columns * rows];
    }

    public boolean overlaps(float left, float top, float right, float bottom) {
        // Both stored and queried boxes are padded, so boxes closer than twice the padding
        // collide.
        float[] box = {left - padding, top - padding, right + padding, bottom + padding};
        for (int cell : cellsOf(box)) {
            if (cells[cell] != null) {
                for (float[] other : cells[cell]) {
                    // Strict comparisons mean boxes that only share an edge do not overlap.
                    if (box[0] < other[2] && other[0] < box[2] && box[1] < other[3] && other[1] < box[3]) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void insert(float left, float top, float right, float bottom) {
        float[] box = {left - padding, top - padding, right + padding, bottom + padding};
        for (int cell : cellsOf(box)) {
            if (cells[cell] == null) {
                cells[cell] = new ArrayList<>();
            }
            cells[cell].add(box);
        }
    }

    int[] cellsOf(float[] box) {
        // Off-screen coordinates clamp into the border cells: a left edge of -100 floors to -2 and
        // maps to column 0.
        int x0 = clamp((int) Math.floor(box[0] / CELL), columns), x1 = clamp((int) Math.floor(box[2] / CELL), columns);
        int y0 = clamp((int) Math.floor(box[1] / CELL), rows), y1 = clamp((int) Math.floor(box[3] / CELL), rows);
        int[] result = new int[(x1 - x0 + 1) * (y1 - y0 + 1)];
        int n = 0;
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                result[n++] = y * columns + x;
            }
        }
        return result;
    }

    static int clamp(int value, int count) {
        return Math.max(0, Math.min(count - 1, value));
    }
}
