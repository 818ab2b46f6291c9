/* Stand-in for the R8-renamed kotlin.collections.EmptyList; hands on to kotlin-stdlib. */
package d8;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class t_2 {
    public static final List m = CollectionsKt.emptyList();
}
