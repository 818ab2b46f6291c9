/* Stand-in for the R8-renamed kotlin.collections listOf helper; hands on to kotlin-stdlib. */
package lists;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Lists {
    public static List listOf(Object element) {
        return CollectionsKt.listOf(element);
    }
}
