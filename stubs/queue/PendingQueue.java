/* Plain declaration: an R8-merged library class (media3 synchronous codec adapter, deferred component manager). */
package queue;

import android.media.MediaCodec;

import codec.CodecAdapter;

public class PendingQueue implements CodecAdapter {
    private static final PendingQueue INSTANCE = new PendingQueue(null);

    public PendingQueue(MediaCodec codec) {
    }

    public static PendingQueue getInstance() {
        return INSTANCE;
    }
}
