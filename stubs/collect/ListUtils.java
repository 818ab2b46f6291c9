/* Stand-in for the R8-renamed kotlin.collections toList and take helpers; hands on to kotlin-stdlib. */
package collect;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListUtils {
    public static List toList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static List take(List list, int count) {
        return CollectionsKt.take(list, count);
    }
}
