/*
 * Loads glyph ranges per font stack on demand and packs their bitmaps into one 1024 by 1024
 * single-byte atlas. glyph looks in the map for the font stack and, on a miss, fetches the
 * 256-code-point range through the loader at most once, then parses it with parseGlyphs.
 * parseGlyphs walks the protobuf, places each glyph with a row-by-row packer driven by cursorX,
 * cursorY and rowHeight, copies its bitmap in and sets dirty; glyph holds the lock while this
 * happens.
 */
package app.map;

import callbacks.TaggedCallback;
import kotlin.jvm.internal.Ref;

import java.util.HashMap;
import java.util.HashSet;

public final class GlyphAtlas {
    /**
     * Set once a bitmap is copied into atlas; volatile so other threads see the change.
     */
    public volatile boolean dirty;
    /**
     * Packer state: next free x in the current row, top of that row, and the tallest cell placed
     * in it.
     */
    public int cursorX;
    public int cursorY;
    public int rowHeight;
    public final TaggedCallback loader;
    /**
     * 1024 * 1024 bytes, one byte per pixel, rows 1024 bytes apart.
     */
    public final byte[] atlas;
    /**
     * Font stack to a map from code point to GlyphInfo; a null value marks a glyph known to be
     * absent or out of room.
     */
    public final HashMap sheets;
    /**
     * Range names already fetched, so each range is requested once even when its load returned
     * nothing.
     */
    public final HashSet requested;

    public GlyphAtlas(TaggedCallback loader) {
        this.loader = loader;
        this.atlas = new byte[1048576];
        this.sheets = new HashMap<>();
        this.requested = new HashSet<>();
    }

    /** Reads a protobuf varint, stopping at {@code limit}. */
    public static final long readVarint(Ref.IntRef cursor, byte[] data, int limit) {
        long value = 0;
        int shift = 0;
        while (true) {
            int position = cursor.element;
            // At limit, returns the bits gathered so far instead of reading past the enclosing
            // message.
            if (position >= limit) {
                return value;
            }
            cursor.element = position + 1;
            byte current = data[position];
            // Low 7 bits go in at the current shift; bytes 0x81 0x01 give 1 + (1 << 7) = 129.
            value |= ((long) (current & 0x7f)) << shift;
            if ((current & 255) < 128) {
                return value;
            }
            shift += 7;
        }
    }

    public final synchronized GlyphInfo glyph(int codePoint, String fontStack) {
        HashMap sheets = this.sheets;
        Object sheet = sheets.get(fontStack);
        if (sheet == null) {
            sheet = new HashMap<>();
            sheets.put(fontStack, sheet);
        }
        HashMap glyphsByCode = (HashMap) sheet;
        // containsKey rather than get, so a stored null counts as a known miss and triggers no
        // reload.
        if (glyphsByCode.containsKey(codePoint)) {
            return (GlyphInfo) glyphsByCode.get(codePoint);
        }
        // glyph ranges are loaded in blocks of 256 code points
        int rangeStart = codePoint / 256 * 256;
        // codePoint 300 gives rangeStart 256 and a range ending in /256-511.
        String range = fontStack + "/" + rangeStart + "-" + (rangeStart + 255);
        // add returns false for a range already tried, so an empty or failed load is never
        // retried.
        if (this.requested.add(range)) {
            byte[] data = (byte[]) this.loader.apply("glyphs/" + range + ".pbf");
            parseGlyphs(data == null ? new byte[0] : data, glyphsByCode);
        }
        // Code points the range did not define are cached as null.
        if (!glyphsByCode.containsKey(codePoint)) {
            glyphsByCode.put(codePoint, null);
        }
        return (GlyphInfo) glyphsByCode.get(codePoint);
    }

    /** Parses a glyph protobuf and packs each glyph bitmap into the atlas. */
    public final void parseGlyphs(byte[] data, HashMap map) {
        GlyphInfo glyphInfo;
        Ref.IntRef cursor = new Ref.IntRef();
        // At the top level, field 1 with wire type 2 is a font stack; other length-delimited
        // fields are skipped by length, all others read as one varint.
        while (cursor.element < data.length) {
            int tag = (int) readVarint(cursor, data, data.length);
            int field = tag >>> 3;
            if (field == 1 && (tag & 7) == 2) {
                int stackEnd = ((int) readVarint(cursor, data, data.length)) + cursor.element;
                while (cursor.element < stackEnd) {
                    int stackTag = (int) readVarint(cursor, data, stackEnd);
                    if ((stackTag & 7) == 2) {
                        int length = (int) readVarint(cursor, data, stackEnd);
                        int start = cursor.element;
                        // Field 3 inside a stack is a glyph; other length-delimited stack fields
                        // are skipped.
                        if ((stackTag >>> 3) == 3) {
                            int glyphEnd = start + length;
                            int bitmapStart = -1;
                            int bitmapOffset = -1;
                            int glyphId = 0;
                            int width = 0;
                            int height = 0;
                            int left = 0;
                            int top = 0;
                            int advance = 0;
                            int bitmapLength = 0;
                            while (cursor.element < glyphEnd) {
                                int glyphTag = (int) readVarint(cursor, data, glyphEnd);
                                switch (glyphTag >>> 3) {
                                    case 1:
                                        glyphId = (int) readVarint(cursor, data, glyphEnd);
                                        break;
                                    case 2:
                                        bitmapLength = (int) readVarint(cursor, data, glyphEnd);
                                        // Only the bitmap's offset and length are kept; its bytes
                                        // are copied once the glyph's size is known.
                                        bitmapOffset = cursor.element;
                                        cursor.element = bitmapOffset + bitmapLength;
                                        break;
                                    case 3:
                                        width = (int) readVarint(cursor, data, glyphEnd);
                                        break;
                                    case 4:
                                        height = (int) readVarint(cursor, data, glyphEnd);
                                        break;
                                    case 5:
                                        // zigzag-encoded signed value
                                        long rawLeft = readVarint(cursor, data, glyphEnd);
                                        // Raw 3 gives 1 ^ -1 = -2; raw 4 gives 2.
                                        left = (int) ((rawLeft >>> 1) ^ (-(rawLeft & 1)));
                                        break;
                                    case 6:
                                        long rawTop = readVarint(cursor, data, glyphEnd);
                                        top = (int) ((rawTop >>> 1) ^ (-(rawTop & 1)));
                                        break;
                                    case 7:
                                        advance = (int) readVarint(cursor, data, glyphEnd);
                                        break;
                                    default:
                                        if ((glyphTag & 7) == 2) {
                                            cursor.element += (int) readVarint(cursor, data, glyphEnd);
                                            break;
                                        } else {
                                            readVarint(cursor, data, glyphEnd);
                                            break;
                                        }
                                }
                            }
                            // Resets to the declared glyph end, so the next read starts there
                            // whatever the field skips did.
                            cursor.element = glyphEnd;
                            // Entries are keyed by the glyph id field, which glyph looks up by
                            // code point.
                            Integer key = glyphId;
                            if (bitmapOffset >= 0) {
                                bitmapStart = bitmapOffset;
                            }
                            // Only glyphs with a bitmap and nonzero size take atlas space; the
                            // rest get a zero-size entry still holding left, top and advance.
                            if (bitmapStart >= 0 && width != 0 && height != 0) {
                                // A cell is the bordered bitmap (size + 6) plus one spare pixel,
                                // so a 10 by 12 glyph takes 17 by 19.
                                int cellWidth = width + 7;
                                int cellHeight = height + 7;
                                // Past the right edge at 1024, start a new row below the tallest
                                // cell of this one.
                                if (this.cursorX + cellWidth > 1024) {
                                    this.cursorY += this.rowHeight;
                                    this.cursorX = 0;
                                    this.rowHeight = 0;
                                }
                                int y = this.cursorY;
                                // No room left below: the glyph is stored as null.
                                if (y + cellHeight > 1024) {
                                    glyphInfo = null;
                                } else {
                                    int x = this.cursorX;
                                    GlyphInfo placedGlyph = new GlyphInfo(x, y, width, height, left, top, advance);
                                    this.cursorX = x + cellWidth;
                                    this.rowHeight = Math.max(this.rowHeight, cellHeight);
                                    glyphInfo = placedGlyph;
                                }
                            } else {
                                glyphInfo = new GlyphInfo(0, 0, 0, 0, left, top, advance);
                            }
                            if (glyphInfo != null) {
                                if (bitmapOffset >= 0) {
                                    // bitmaps carry a 3 pixel border on each side
                                    int rowStride = width + 6;
                                    int rows = height + 6;
                                    for (int row = 0; row < rows; row++) {
                                        int rowOffset = row * rowStride;
                                        // Copies one bordered row to its atlas spot; a short
                                        // bitmap copies only the bytes present, and nothing once
                                        // they run out.
                                        System.arraycopy(data, bitmapOffset + rowOffset, this.atlas, ((glyphInfo.y + row) * 1024) + glyphInfo.x, Math.max(0, Math.min(rowStride, bitmapLength - rowOffset)));
                                    }
                                    this.dirty = true;
                                }
                            }
                            map.put(key, glyphInfo);
                        } else {
                            cursor.element = start + length;
                        }
                    } else {
                        // Stack fields that are not length-delimited are read as one varint.
                        readVarint(cursor, data, stackEnd);
                    }
                }
            } else if ((tag & 7) == 2) {
                cursor.element += (int) readVarint(cursor, data, data.length);
            } else {
                readVarint(cursor, data, data.length);
            }
        }
    }
}
