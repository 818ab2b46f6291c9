/*
 * Selector that casts its input to Pair and returns the sortKey of the CachedTile held first.
 */
package app.map;

import kotlin.Pair;
import functions.Invocable;

public final class SortKeyExtractor implements Invocable {
    @Override
    public final Object apply(Object obj) {
        Pair keyValue = (Pair) obj;
        keyValue.getClass();
        return ((CachedTile) keyValue.getFirst()).sortKey;
    }
}
