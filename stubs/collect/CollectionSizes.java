/* Stand-in for the R8-renamed kotlin.collections collectionSizeOrDefault helper; hands on to kotlin-stdlib. */
package collect;

import kotlin.collections.CollectionsKt;

public final class CollectionSizes {
    public static int collectionSize(Iterable iterable) {
        return CollectionsKt.collectionSizeOrDefault(iterable, 10);
    }
}
