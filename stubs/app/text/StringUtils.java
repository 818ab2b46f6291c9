/* Stand-in for the R8-renamed kotlin.text removePrefix helper; hands on to kotlin-stdlib. */
package app.text;

import kotlin.text.StringsKt;

public final class StringUtils {
    public static String stripPrefix(String text, String prefix) {
        return StringsKt.removePrefix(text, prefix);
    }
}
