/*
 * Selector that casts its input to Pair and returns the sortKey of the CachedTile held first.
 */
package app.map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class SortKeyExtractor implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        Pair keyValue = (Pair) obj;
        keyValue.getClass();
        return ((CachedTile) keyValue.getFirst()).sortKey;
    }
}
