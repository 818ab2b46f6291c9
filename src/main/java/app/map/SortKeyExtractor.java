/*
 * Mapper that casts its input to KeyValue and returns the sortKey of the CachedTile held as key.
 */
package app.map;

import data.KeyValue;
import functions.Mapper;

public final class SortKeyExtractor implements Mapper {
    @Override
    public final Object apply(Object obj) {
        KeyValue keyValue = (KeyValue) obj;
        keyValue.getClass();
        return ((CachedTile) keyValue.key).sortKey;
    }
}
