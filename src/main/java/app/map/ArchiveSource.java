/*
 * Opens a PMTiles v3 archive, checks its header and parses the root directory once at
 * construction. To serve a tile, tile turns (z, x, y) into a Hilbert-ordered id with tileId and
 * walks from the root directory down through leaf directories. Leaf directories are decoded by
 * directory and cached in leaves by their file offset, and the tile bytes are then read with read.
 * Entry offsets are relative, so lookups add them to leafOffset or dataOffset.
 */
package app.map;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A local PMTiles v3 archive: the 127-byte header, the root directory, leaf directories (cached)
 * and tile data. Reads are positional, so the loader threads may read at the same time. tile
 * returns a tile's stored bytes (compressed as spec.tileCompression says), or null if absent.
 */
public final class ArchiveSource {
    public final FileChannel channel;
    public final LayerSpec spec;
    public final int internalCompression;
    public final long leafOffset;
    public final long dataOffset;
    public final long[][] root;
    public final ConcurrentHashMap<Long, long[][]> leaves = new ConcurrentHashMap<>();

    public ArchiveSource(File file) throws IOException {
        this.channel = FileChannel.open(file.toPath(), StandardOpenOption.READ);
        try {
            ByteBuffer header = ByteBuffer.wrap(read(0, 127)).order(ByteOrder.LITTLE_ENDIAN);
            if (!new String(header.array(), 0, 7, "US-ASCII").equals("PMTiles") || header.get(7) != 3) {
                throw new IOException("not a PMTiles v3 archive: " + file);
            }
            this.internalCompression = header.get(97);
            this.spec = new LayerSpec(header.get(100) & 0xff, header.get(101) & 0xff, header.get(98), header.get(99));
            this.leafOffset = header.getLong(40);
            this.dataOffset = header.getLong(56);
            this.root = directory(header.getLong(8), (int) header.getLong(16));
        } catch (IOException | RuntimeException e) {
            channel.close();
            throw e;
        }
    }

    public byte[] read(long offset, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // A positional read may return fewer bytes than asked for, so this loops until the buffer
        // is full. A negative count means the file ended before the range was covered.
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, offset + buffer.position()) < 0) {
                throw new IOException("PMTiles archive ends early");
            }
        }
        return buffer.array();
    }

    /** Entries {tileId, offset, length, runLength}; varints of ids (deltas), run lengths, lengths, offsets. */
    long[][] directory(long offset, int length) throws IOException {
        byte[] bytes = read(offset, length);
        if (internalCompression == 2) {
            bytes = TileLoadTask.gunzip(bytes);
        }
        ProtoReader in = new ProtoReader(bytes, 0, bytes.length);
        int count = (int) in.readVarint();
        long[][] entries = new long[count][4];
        long id = 0;
        for (int i = 0; i < count; i++) {
            id += in.readVarint();
            entries[i][0] = id;
        }
        // Run lengths are stored before lengths, so this fills column 3 first and then column 2.
        for (int field = 3; field >= 2; field--) {
            for (int i = 0; i < count; i++) {
                entries[i][field] = in.readVarint();
            }
        }
        for (int i = 0; i < count; i++) {
            long value = in.readVarint();
            // Zero means the entry starts right after the previous one, at that entry's offset
            // plus its length. Any other value is the offset plus one.
            entries[i][1] = value == 0 && i > 0 ? entries[i - 1][1] + entries[i - 1][2] : value - 1;
        }
        return entries;
    }

    /** The tile id: tiles of all lower zooms, then the Hilbert curve position of (x, y). */
    public static long tileId(int z, int x, int y) {
        // Starts from the count of tiles at all lower zooms, (4^z - 1) / 3; for z 2 that is 5. For
        // z 1, x 1, y 0 the single step adds 3, giving 4.
        long id = ((1L << 2 * z) - 1) / 3;
        long n = 1L << z;
        for (long s = n / 2; s > 0; s /= 2) {
            long rx = (x & s) > 0 ? 1 : 0;
            long ry = (y & s) > 0 ? 1 : 0;
            id += s * s * ((3 * rx) ^ ry);
            if (ry == 0) {
                if (rx == 1) {
                    x = (int) (n - 1 - x);
                    y = (int) (n - 1 - y);
                }
                int t = x;
                x = y;
                y = t;
            }
        }
        return id;
    }

    public byte[] tile(int z, int x, int y) throws IOException {
        long id = tileId(z, x, y);
        long[][] entries = root;
        for (int depth = 0; depth < 4; depth++) {
            long[] entry = null;
            for (long[] candidate : entries) {
                // Entries are sorted by id, so the scan keeps the last entry whose id is not above
                // the target.
                if (candidate[0] > id) {
                    break;
                }
                entry = candidate;
            }
            if (entry == null) {
                return null;
            }
            // A positive run length means the entry covers ids entry[0] through entry[0] +
            // runLength - 1. Zero means the entry points to a leaf directory.
            if (entry[3] > 0) {
                return id - entry[0] < entry[3] ? read(dataOffset + entry[1], (int) entry[2]) : null;
            }
            long offset = leafOffset + entry[1];
            long[][] leaf = leaves.get(offset);
            if (leaf == null) {
                leaf = directory(offset, (int) entry[2]);
                leaves.put(offset, leaf);
            }
            entries = leaf;
        }
        // If no tile entry is reached after four directory levels, the lookup gives up.
        return null;
    }

    public void close() throws IOException {
        channel.close();
    }
}
