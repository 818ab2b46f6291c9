/*
 * Reads protobuf wire format from the window position..limit of a shared byte array. A caller
 * reads a tag, dispatches on field number and wire type, and then calls a read method or
 * skipField. readSubReader returns a reader over a nested length-delimited message in the same
 * array and moves this reader past it. Truncated input raises IllegalStateException.
 */
package app.map;

import diagnostics.Errors;
import kotlin.text.Charsets;
import java.nio.charset.Charset;
import kotlin.Pair;

public final class ProtoReader {

    public final byte[] buffer;
    public final int limit;
    public int position;

    public ProtoReader(byte[] buffer, int position, int limit) {
        this.buffer = buffer;
        this.position = position;
        this.limit = limit;
    }

    public final long readVarint() {
        long result = 0L;
        int shift = 0;

        while (true) {
            if (this.position >= this.limit || this.position >= this.buffer.length) {
                throw new IllegalStateException("Niekompletny varint protobuf");
            }
            int index = this.position++;
            byte current = this.buffer[index];
            // Base-128 little-endian; bytes 0x96 0x01 give 0x16 | (1 << 7) = 150.
            result |= (long) (current & 0x7f) << shift;
            if ((current & 0xff) < 128) {
                return result;
            }

            shift += 7;
        }
    }

    private int checkedLength(long length) {
        int end = Math.min(this.limit, this.buffer.length);
        // Checks that the length fits before the nearer of limit and the array end, so a declared
        // length never reads past either.
        if (length < 0 || length > end - this.position) {
            throw new IllegalStateException("Niepoprawna długość pola protobuf: " + length);
        }
        return (int) length;
    }

    public final String readString() {
        int length = this.checkedLength(this.readVarint());
        int start = this.position;
        Charset charset = Charsets.UTF_8;
        String value = new String(this.buffer, start, length, charset);
        this.position += length;
        return value;
    }

    public final void skipField(int wireType) {
        switch (wireType) {
            case 1:
                this.position += this.checkedLength(8);
                break;
            default:
                // Wire types 3, 4, 6 and 7 go to Errors.report, and position is left unchanged.
                Errors.report(wireType, "Nieznany typ pola protobuf: ");
                break;
            case 5:
                this.position += this.checkedLength(4);
                break;
            case 0:
                this.readVarint();
                break;
            case 2:
                int length = this.checkedLength(this.readVarint());
                this.position += length;
                break;
        }

    }

    public final ProtoReader readSubReader() {
        int length = this.checkedLength(this.readVarint());
        int start = this.position;
        ProtoReader subReader = new ProtoReader(this.buffer, start, start + length);
        this.position = start + length;
        return subReader;
    }

    // Splits a field key into its field number and wire type.
    public final Pair readTag() {
        // E.g. tag 18 splits into field number 2 and wire type 2.
        int tag = (int) this.readVarint();
        Integer fieldNumber = tag >>> 3;
        Integer wireType = tag & 7;
        return new Pair(fieldNumber, wireType);
    }

    public final boolean hasMore() {
        return this.position < this.limit;
    }
}
