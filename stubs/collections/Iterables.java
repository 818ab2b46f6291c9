/* Stand-in for the R8-renamed kotlin.collections collectionSizeOrDefault helper; hands on to kotlin-stdlib. */
package collections;

import kotlin.collections.CollectionsKt;

public final class Iterables {
    public static int sizeOrDefault(Iterable iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
