/* Plain declaration: media3's MediaCodecAdapter.Factory (an unused role of MediaHelper). */
package codec;

import androidx.media3.common.Format;

import java.io.IOException;

public interface CodecFactory {
    CodecAdapter openCodec(CodecConfig config) throws IOException;

    int getMaxInstances(Format format);
}
