/* Stand-in for Kotlin's listOf (R8-renamed); hands on to kotlin-stdlib. */
package h8;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListBuilder {
    public static List listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
