/* Stand-in for the R8-renamed kotlin.text startsWith helper; hands on to kotlin-stdlib. */
package text;

import kotlin.text.StringsKt;

public final class StringPredicates {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
