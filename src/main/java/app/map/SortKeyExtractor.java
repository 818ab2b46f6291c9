/*
 * Selector that casts its input to ValuePair and returns the sortKey of the CachedTile held first.
 */
package app.map;

import tuples.ValuePair;
import functions.Invocable;

public final class SortKeyExtractor implements Invocable {
    @Override
    public final Object apply(Object obj) {
        ValuePair keyValue = (ValuePair) obj;
        keyValue.getClass();
        return ((CachedTile) keyValue.first).sortKey;
    }
}
