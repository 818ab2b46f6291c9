/* Stand-in for Kotlin's String.startsWith(prefix, ignoreCase) (R8-renamed); hands on to kotlin-stdlib. */
package c9;

import kotlin.text.StringsKt;

public final class p_2 {
    public static boolean W(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }
}
