/* Plain declaration: media3's Format (unused roles of MediaHelper). */
package format;

public class Format {
}
