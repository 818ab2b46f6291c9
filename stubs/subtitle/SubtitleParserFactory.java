/* Plain declaration: media3's SubtitleParser.Factory (an unused role of MediaHelper). */
package subtitle;

import androidx.media3.common.Format;

public interface SubtitleParserFactory {
    boolean supportsFormat(Format format);

    TextParser createParser(Format format);
}
