/* Stand-in for the R8-renamed kotlin.text.Charsets.UTF_8; hands on to kotlin-stdlib. */
package encoding;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class TextEncodings {
    public static final Charset UTF_8 = Charsets.UTF_8;
}
