/* Stand-in for the R8-renamed kotlin.collections joinToString helper (defaults form); hands on to kotlin-stdlib. */
package collections;

import kotlin.collections.CollectionsKt;

public final class ListUtils {
    /** joinToString with the separator given; the other arguments are the defaults mask's placeholders. */
    public static String join(Iterable list, CharSequence separator, CharSequence prefix, CharSequence postfix,
            Object transform, int defaults) {
        return CollectionsKt.joinToString(list, separator, "", "", -1, "...", null);
    }
}
