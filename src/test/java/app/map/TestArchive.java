/*
 * Encodes test fixtures by hand: protobuf messages from field and value pairs, vector tile (MVT)
 * geometry commands, gzip, and whole PMTiles v3 files with a header, a root directory, an optional
 * leaf directory and tile data. tile() and glyphs() build on msg(). pmtiles() gzips each distinct
 * tile and lays out the directories the archive reader walks, and style() writes a style whose
 * single source points at such a file by path.
 */
package app.map;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

/** Builds vector tiles, PMTiles v3 archives and styles for the map tests. */
public final class TestArchive {
    /** A protobuf message from (field, value) pairs: Integer varint, String or byte[] bytes, int[] packed varints. */
    public static byte[] msg(Object... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Fields come in pairs, so an odd trailing element would make fields[i + 1] fail.
        for (int i = 0; i < fields.length; i += 2) {
            int field = (Integer) fields[i];
            Object value = fields[i + 1];
            if (value instanceof Integer) {
                // Wire type 0: the key is field << 3, so field 15 gives 120.
                varint(out, field << 3);
                varint(out, (Integer) value);
                continue;
            }
            // Strings use the platform default charset, and int arrays become one packed run.
            byte[] bytes = value instanceof String ? ((String) value).getBytes() : value instanceof byte[] ? (byte[]) value : packed((int[]) value);
            // Wire type 2 (length-delimited) writes the key field << 3 | 2, then the byte count,
            // then the bytes; field 3 gives key 26.
            varint(out, field << 3 | 2);
            varint(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }

    /**
     * Concatenates the varints with no key or length; msg adds those.
     */
    static byte[] packed(int[] values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int v : values) {
            varint(out, v);
        }
        return out.toByteArray();
    }

    static void varint(ByteArrayOutputStream out, long value) {
        // Takes seven bits at a time, lowest first, with the high bit set on every byte but the
        // last: 300 gives 0xAC, then 0x02.
        for (; value >= 0x80; value >>>= 7) {
            out.write((int) (value & 0x7f | 0x80));
        }
        out.write((int) value);
    }

    /** MVT geometry: one MoveTo and LineTos per part of x,y pairs, ClosePath after each when closed. */
    public static int[] geometry(boolean close, int[]... parts) {
        // Commands are id | count << 3, and coordinates are deltas from the cursor, which carries
        // over from one part to the next.
        ArrayList<Integer> out = new ArrayList<>();
        int cx = 0;
        int cy = 0;
        for (int[] part : parts) {
            for (int i = 0; i < part.length; i += 2) {
                // A command is written only at the first two points: MoveTo with count 1 (value
                // 9), then one LineTo whose count covers the remaining points. A four-point square
                // gives 2 | 3 << 3 = 26.
                if (i < 4) {
                    out.add(i == 0 ? 1 | 1 << 3 : 2 | part.length / 2 - 1 << 3);
                }
                // Zigzag encoding, (d << 1) ^ (d >> 31), maps 0, -1, 1, -2 to 0, 1, 2, 3.
                out.add((part[i] - cx) << 1 ^ (part[i] - cx) >> 31);
                out.add((part[i + 1] - cy) << 1 ^ (part[i + 1] - cy) >> 31);
                cx = part[i];
                cy = part[i + 1];
            }
            if (close) {
                // ClosePath, id 7 with count 1, encodes as 15.
                out.add(7 | 1 << 3);
            }
        }
        return out.stream().mapToInt(Integer::intValue).toArray();
    }

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(data);
        }
        return out.toByteArray();
    }

    /** A PMTiles v3 archive of gzipped tiles by tile id; equal neighbours share a run; with leaf the entries go in a leaf directory. */
    public static File pmtiles(File file, TreeMap<Long, byte[]> tiles, boolean leaf, int minZoom, int maxZoom) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        List<long[]> entries = new ArrayList<>();
        // Holds the content of the last tile written to data, used to spot a repeat.
        byte[] last = null;
        for (var tile : tiles.entrySet()) {
            long[] previous = entries.isEmpty() ? null : entries.get(entries.size() - 1);
            // A tile equal to the last one written, whose id directly follows the previous entry's
            // run, extends that run without storing the bytes again. For example, ids 1 to 4 with
            // equal content become one entry with a run length of 4.
            if (previous != null && Arrays.equals(last, tile.getValue()) && previous[0] + previous[3] == tile.getKey()) {
                previous[3]++;
                continue;
            }
            byte[] bytes = gzip(tile.getValue());
            // Entry layout: tile id, offset into the data section, gzipped length, run length.
            entries.add(new long[] {tile.getKey(), data.size(), bytes.length, 1});
            data.write(bytes);
            last = tile.getValue();
        }
        byte[] leaves = leaf ? directory(entries) : new byte[0];
        // With leaf, the root holds one entry with run length 0, which points at the leaf
        // directory (offset 0, its whole length) and not at tile data; it carries the first tile's
        // id.
        byte[] root = leaf ? directory(List.of(new long[] {entries.get(0)[0], 0, leaves.length, 0})) : directory(entries);
        ByteBuffer header = ByteBuffer.allocate(127).order(ByteOrder.LITTLE_ENDIAN);
        // The header is 127 bytes, little-endian: the magic, version 3, then the root directory's
        // offset and length, then metadata placed at the root's end with length 0.
        header.put("PMTiles".getBytes()).put((byte) 3).putLong(127).putLong(root.length).putLong(127 + root.length).putLong(0);
        // The leaf directories follow the root and the tile data follows the leaves; all offsets
        // are absolute within the file.
        header.putLong(127 + root.length).putLong(leaves.length).putLong(127 + root.length + leaves.length).putLong(data.size());
        // The addressed-tile count includes every id, runs too, while the entry and
        // distinct-content counts are both entries.size().
        header.putLong(tiles.size()).putLong(entries.size()).putLong(entries.size());
        // Four code bytes (clustered, directory compression, tile compression, tile type) come
        // before the zoom range; the rest of the 127 bytes stays zero.
        header.put((byte) 1).put((byte) 2).put((byte) 2).put((byte) 1).put((byte) minZoom).put((byte) maxZoom);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array());
        out.write(root);
        out.write(leaves);
        data.writeTo(out);
        // Writes header, root, leaves and data in the order the header offsets assume.
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    static byte[] directory(List<long[]> entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Written by column, not by row: the count, the delta-coded ids, then run lengths, lengths
        // and offsets, which is the order fields 3, 2, 1 produce.
        varint(out, entries.size());
        long id = 0;
        for (long[] e : entries) {
            varint(out, e[0] - id);
            id = e[0];
        }
        for (int field : new int[] {3, 2, 1}) {
            for (long[] e : entries) {
                // Offsets are stored plus one, the form for an explicit offset, since zero marks
                // an offset that follows the previous entry.
                varint(out, field == 1 ? e[1] + 1 : e[field]);
            }
        }
        return gzip(out.toByteArray());
    }

    /** A z0 tile: a lake with a hole, a sea, a road along the given points and a named place, in layers water, roads and places. */
    public static byte[] tile(int... road) {
        int[] square = {0, 0, 100, 0, 100, 100, 0, 100};
        int[] hole = {25, 25, 25, 75, 75, 75, 75, 25};
        // Layer fields: version (15) is 2, then name (1), keys (3), values (4) and features (2).
        // Both water features tag class by value index, [0, 0] for lake and [0, 1] for sea, and
        // type 3 marks a polygon. The hole turns the opposite way to the square, so the lake's
        // area is 100 * 100 - 50 * 50 = 7500.
        byte[] water = msg(15, 2, 1, "water", 3, "class", 4, msg(1, "lake"), 4, msg(1, "sea"),
                2, msg(2, new int[] {0, 0}, 3, 3, 4, geometry(true, square, hole)),
                2, msg(2, new int[] {0, 1}, 3, 3, 4, geometry(true, new int[] {200, 200, 300, 200, 300, 300})));
        // The road has no tags and type 2, a line.
        byte[] roads = msg(15, 2, 1, "roads", 2, msg(3, 2, 4, geometry(false, road)));
        // The place is a type 1 point at (2048, 2048) with name set to Warszawa.
        byte[] places = msg(15, 2, 1, "places", 3, "name", 4, msg(1, "Warszawa"),
                2, msg(2, new int[] {0, 0}, 3, 1, 4, geometry(false, new int[] {2048, 2048})));
        // Layers go in field 3 of the tile, in the order water, roads, places.
        return msg(3, water, 3, roads, 3, places);
    }

    /** A glyph range (glyph PBF) of the font stack: each distinct code point of text a solid 10 by 12 bitmap of value 200, top bearing -4, advance 11. */
    public static byte[] glyphs(String font, String text) {
        // 16 by 18 leaves 3 pixels around a 10 by 12 glyph.
        byte[] bitmap = new byte[16 * 18];
        Arrays.fill(bitmap, (byte) 200);
        // Font stack fields: name (1) and range (2), then one glyph (3) for each code point.
        List<Object> stack = new ArrayList<>(List.of(1, font, 2, "0-255"));
        // distinct() keeps one glyph per code point, so the three a's of Warszawa give one glyph
        // and the word gives six in all.
        text.codePoints().distinct().forEach(c -> stack.addAll(List.of(3, msg(1, c, 2, bitmap, 3, 10, 4, 12, 6, 7, 7, 11))));
        // The stack is wrapped once more as field 1 of the outer message.
        return msg(1, msg(stack.toArray()));
    }

    public static String style(File archive) {
        // Layer order fixes the indices the decoder reports: background 0, lake 1, road 2, place
        // 3. The road width stops give 2 at zoom 0 and 4 at zoom 1.
        return "{\"sources\":{\"osm\":{\"type\":\"vector\",\"url\":\"pmtiles://file://" + archive.getPath() + "\"}},\"layers\":["
                + "{\"id\":\"background\",\"type\":\"background\",\"paint\":{\"background-color\":\"#f2efe9\"}},"
                + "{\"id\":\"lake\",\"type\":\"fill\",\"source\":\"osm\",\"source-layer\":\"water\",\"filter\":[\"==\",\"class\",\"lake\"],"
                + "\"paint\":{\"fill-color\":\"#336699\"}},"
                + "{\"id\":\"road\",\"type\":\"line\",\"source\":\"osm\",\"source-layer\":\"roads\",\"paint\":{\"line-width\":{\"stops\":[[0,2],[1,4]]}}},"
                + "{\"id\":\"place\",\"type\":\"symbol\",\"source\":\"osm\",\"source-layer\":\"places\",\"layout\":{\"text-field\":\"{name}\"}}]}";
    }
}
