/* Plain declaration: a Flutter embedding helper that reads a binary message (an unused role of MediaHelper). */
package messaging;

import java.nio.ByteBuffer;

public final class BufferConsumer {
    public static final BufferConsumer INSTANCE = new BufferConsumer();

    public static void read(ByteBuffer buffer) {
    }
}
