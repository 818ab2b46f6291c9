/* Stand-in for Kotlin's String.startsWith(prefix, ignoreCase) (R8-renamed); hands on to kotlin-stdlib. */
package common;

import kotlin.text.StringsKt;

public final class StringPredicatesKt {
    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }
}
