/* Plain declaration: media3's MediaCodecAdapter (an unused role of MediaHelper). */
package codec;

public interface CodecAdapter {
}
