/* Plain declaration: media3's MediaCodecInfo; only its name is read. */
package codec;

public class CodecInfo {
    public String name;
}
