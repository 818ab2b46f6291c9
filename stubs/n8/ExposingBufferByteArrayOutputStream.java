/* Stand-in for kotlin.io.ExposingBufferByteArrayOutputStream (not public in kotlin-stdlib): exposes its buffer. */
package n8;

import java.io.ByteArrayOutputStream;

public final class ExposingBufferByteArrayOutputStream extends ByteArrayOutputStream {
    public ExposingBufferByteArrayOutputStream(int size) {
        super(size);
    }

    public byte[] getBuffer() {
        return buf;
    }
}
