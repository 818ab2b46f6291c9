/* Plain declaration: media3's SubtitleParser. */
package subtitle;

public interface TextParser {
}
