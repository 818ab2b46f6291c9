/* Stand-in for kotlin.io.ExposingBufferByteArrayOutputStream (not public in kotlin-stdlib): exposes its buffer. */
package n8;

import java.io.ByteArrayOutputStream;

public final class a_2 extends ByteArrayOutputStream {
    public a_2(int size) {
        super(size);
    }

    public byte[] c() {
        return buf;
    }
}
