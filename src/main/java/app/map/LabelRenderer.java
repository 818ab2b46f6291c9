/*
 * Lays out map labels as screen-space glyph quads. projectLine sends a label's integer x,y pairs
 * through a 4x4 matrix with projectPoint to get view pixels. segmentLength and pointAt then find
 * positions and angles along that projected polyline. addGlyph writes four rotated corner records
 * and six index values per glyph into the text buffers. The static isNearDuplicate and remember
 * keep per-key lists of placed points in a map the caller owns, for spacing checks. density,
 * width, height and fogDistance are mutable and are read at call time.
 */
package app.map;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import kotlin.ranges.RangesKt;

public final class LabelRenderer {
    public final GlyphAtlas atlas;
    public final PrimitiveList textVertices;
    public final PrimitiveList textIndices;
    public final PrimitiveList boxVertices;
    public final PrimitiveList boxIndices;
    /**
     * Read only by addGlyph, where it multiplies the halo width before clamping.
     */
    public float density;
    /**
     * width and height start at 1, so projected coordinates fall in 0..1 until pixel sizes
     * are assigned.
     */
    public int width;
    public int height;
    /**
     * Starts at Float.MAX_VALUE, so until a caller lowers it only the near test in projectPoint
     * rejects points.
     */
    public float fogDistance;

    public LabelRenderer(GlyphAtlas atlas) {
        this.atlas = atlas;
        this.textVertices = new PrimitiveList(8192, 4);
        this.textIndices = new PrimitiveList(4096, 5);
        this.boxVertices = new PrimitiveList(512, 4);
        this.boxIndices = new PrimitiveList(256, 5);
        this.density = 1.0F;
        this.width = 1;
        this.height = 1;
        this.fogDistance = Float.MAX_VALUE;
    }

    /**
     * Result is (letterSpacing * 24 + advance) * factor; e.g. letterSpacing 5, a missing glyph
     * (advance 12) and factor 0.5 give (120 + 12) * 0.5 = 66.
     */
    public final float advance(Label label, int style, float factor) {
        GlyphInfo glyph = this.atlas.glyph(style, label.font);
        // falls back to a fixed advance when the glyph is missing from the atlas
        float advance = glyph != null ? glyph.advance : 12;
        return (label.letterSpacing * 24 + advance) * factor;
    }

    // Projects a point through a 4x4 column-major matrix to screen coordinates;
    // returns null when the point is behind the camera or farther than fogDistance.
    public final float[] projectPoint(float[] matrix, float x, float y) {
        // Only x and y are used, so the point is treated as lying at z = 0 and the matrix's third
        // column is never read; w comes from entries 3, 7 and 15.
        float weightX = matrix[3] * x;
        float clipW = matrix[7] * y + weightX + matrix[15];
        // A w at or below 1e-6 would divide by zero or mirror the point, so such points give null,
        // as do points farther than fogDistance.
        if (!(clipW <= 1e-06F) && !(clipW > this.fogDistance)) {
            float scaledX = matrix[0] * x;
            float clipX = matrix[4] * y + scaledX + matrix[12];
            float skewedY = matrix[1] * x;
            float clipY = matrix[5] * y + skewedY + matrix[13];
            // Maps -1..1 to 0..size with y flipped; e.g. clipX / clipW = 0.5 and width 800
            // give 1.5 / 2 * 800 = 600, and clipY / clipW = 1 maps to row 0.
            return new float[]{(clipX / clipW + 1) / 2 * this.width, (1 - clipY / clipW) / 2 * this.height};
        }
        return null;
    }

    public final void addGlyph(GlyphInfo glyph, float originX, float originY, float cos, float sin, float glyphScale, Label label, float fontSize) {
        int left = glyph.left;
        int top = glyph.y;
        int atlasX = glyph.x;
        // The quad is the glyph box padded by 3 on every side (hence width + 6 and height + 6). It
        // is raised by the bearing (top) plus 17.5 and scaled by glyphScale.
        float quadLeft = (left - 3) * glyphScale;
        float quadTop = (-glyph.top - 3 - 17.5F) * glyphScale;
        int width = glyph.width;
        float quadRight = (width + 6) * glyphScale + quadLeft;
        int height = glyph.height;
        float quadBottom = (height + 6) * glyphScale + quadTop;
        PrimitiveList vertices = this.textVertices;
        // each vertex takes 14 floats
        int baseIndex = vertices.size / 14;
        int fillColor = label.fillColor;
        // Colors are ARGB ints; alpha comes from the top byte, and the RGB channels written below
        // are premultiplied by it.
        float fillAlpha = (fillColor >>> 24 & 0xff) / 255.0F;
        int strokeColor = label.strokeColor;
        float strokeAlpha = (strokeColor >>> 24 & 0xff) / 255.0F;
        float sizeRatio = fontSize / 24.0F;
        float haloWidth = label.haloWidth;
        float haloEdge;
        if (haloWidth > 0.0F) {
            // E.g. haloWidth 2, scale 1 and fontSize 24 (ratio 1) give (6 - 2) / 8 = 0.5, inside
            // the 0.1..0.74 clamp; with no halo, 2.0 lies outside that range.
            haloEdge = RangesKt.coerceIn((6.0F - haloWidth * this.density / sizeRatio) / 8.0F, 0.1F, 0.74F);
        } else {
            haloEdge = 2.0F;
        }
        // Shrinks as the font grows; fontSize 48 gives 0.12495 / 2 = 0.062475.
        float smoothing = 0.12495F / sizeRatio;
        float texLeft = atlasX;
        float texTop = top;
        float texRight = atlasX + width + 6;
        float texBottom = top + height + 6;
        // corner positions and atlas coordinates: x, y, u, v
        Float[][] corners = new Float[][]{
                {quadLeft, quadTop, texLeft, texTop},
                {quadRight, quadTop, texRight, texTop},
                {quadLeft, quadBottom, texLeft, texBottom},
                {quadRight, quadBottom, texRight, texBottom}};
        for (Float[] corner : CollectionsKt.listOfNotNull(corners)) {
            float cornerX = corner[0].floatValue();
            float cornerY = corner[1].floatValue();
            float texU = corner[2].floatValue();
            float texV = corner[3].floatValue();
            // Rotates the corner by (cos, sin), then translates: x' = x cos - y sin + originX, y'
            // = x sin + y cos + originY.
            vertices.addFloat(cornerX * cos + originX - cornerY * sin);
            vertices.addFloat(cornerY * cos + (cornerX * sin + originY));
            vertices.addFloat(texU);
            vertices.addFloat(texV);
            vertices.addFloat((fillColor >>> 16 & 0xff) / 255.0F * fillAlpha);
            vertices.addFloat((fillColor >>> 8 & 0xff) / 255.0F * fillAlpha);
            vertices.addFloat((fillColor & 0xff) / 255.0F * fillAlpha);
            vertices.addFloat(fillAlpha);
            vertices.addFloat((strokeColor >>> 16 & 0xff) / 255.0F * strokeAlpha);
            vertices.addFloat((strokeColor >>> 8 & 0xff) / 255.0F * strokeAlpha);
            vertices.addFloat((strokeColor & 0xff) / 255.0F * strokeAlpha);
            vertices.addFloat(strokeAlpha);
            vertices.addFloat(haloEdge);
            vertices.addFloat(smoothing);
        }

        // two triangles per quad
        PrimitiveList indices = this.textIndices;
        // Corners are ordered top-left, top-right, bottom-left, bottom-right, so triangles (0,1,2)
        // and (1,3,2) cover the quad along the 1-2 diagonal.
        indices.addInt(baseIndex);
        indices.addInt(baseIndex + 1);
        indices.addInt(baseIndex + 2);
        indices.addInt(baseIndex + 1);
        indices.addInt(baseIndex + 3);
        indices.addInt(baseIndex + 2);
    }

    /**
     * Output keeps the input's interleaved x,y layout. A trailing odd element is ignored because
     * count is length / 2. One unprojectable point makes the whole result null, so a partly hidden
     * label is dropped.
     */
    public final float[] projectLine(Label label, float[] matrix) {
        int[] points = label.points;
        int count = points.length / 2;
        float[] projected = new float[count * 2];

        for (int index = 0; index < count; index++) {
            int xIndex = index * 2;
            float pointX = points[xIndex];
            int yIndex = xIndex + 1;
            float[] screen = this.projectPoint(matrix, pointX, points[yIndex]);
            if (screen == null)
                return null;

            projected[xIndex] = screen[0];
            projected[yIndex] = screen[1];
        }

        return projected;
    }

    /**
     * from and to are point indices, not array offsets; from = 2 reads path[4] and path[5].
     */
    public static float segmentLength(float[] path, int from, int to) {
        float dx = path[to * 2] - path[from * 2];
        float dy = path[to * 2 + 1] - path[from * 2 + 1];
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    // Returns x, y and angle of the point at the given distance along the path.
    public static float[] pointAt(float[] path, float[] distances, float distance) {
        int length = distances.length;

        int index;
        for (index = 1; index < length - 1 && distances[index] < distance; ++index) {
        }

        float end = distances[index];
        int previous = index - 1;
        float start = distances[previous];
        float span = end - start;
        // The 0.001 floor on span avoids dividing by zero when two consecutive points coincide.
        float fraction = RangesKt.coerceIn((distance - start) / (span < 0.001F ? 0.001F : span), 0.0F, 1.0F);
        int startOffset = previous * 2;
        float startX = path[startOffset];
        int endOffset = index * 2;
        float dx = path[endOffset] - startX;
        float startY = path[startOffset + 1];
        float dy = path[endOffset + 1] - startY;

        return new float[]{dx * fraction + startX, fraction * dy + startY, (float) Math.atan2(dy, dx)};
    }

    public static boolean isNearDuplicate(HashMap map, String key, float x, float y, float radius) {
        ArrayList points = (ArrayList) map.get(key);
        if (points != null && !points.isEmpty()) {
            Iterator iterator = points.iterator();

            while (iterator.hasNext()) {
                float[] point = (float[]) iterator.next();
                float dx = point[0] - x;
                float dy = point[1] - y;
                // Squared distances avoid a square root; the test is strict, so a point exactly
                // radius away does not count. A missing or empty key gives false.
                if (dy * dy + dx * dx < radius * radius)
                    return true;
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Creates the key's list on first use; duplicate points are kept.
     */
    public static void remember(HashMap map, String key, float x, float y) {
        ArrayList points = (ArrayList) map.get(key);
        if (points == null) {
            ArrayList created = new ArrayList();
            map.put(key, created);
            points = created;
        }

        points.add(new float[]{x, y});
    }
}
