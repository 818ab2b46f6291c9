/*
 * Mapper that casts its input to KeyValue and returns the sortKey of the CachedTile held as key.
 */
package app.map;

import tuples.ValuePair;
import functions.Mapper;

public final class SortKeyExtractor implements Mapper {
    @Override
    public final Object apply(Object obj) {
        ValuePair keyValue = (ValuePair) obj;
        keyValue.getClass();
        return ((CachedTile) keyValue.first).sortKey;
    }
}
