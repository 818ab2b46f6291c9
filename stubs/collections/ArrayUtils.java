/* Stand-in for the R8-renamed kotlin.collections listOfNotNull helper; hands on to kotlin-stdlib. */
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ArrayUtils {
    /** The array's elements in order, nulls left out. */
    public static List toList(Object[] array) {
        return CollectionsKt.listOfNotNull(array);
    }
}
