/*
 * Mapper that casts its input to KeyValue and returns the value's int negated, so 7 becomes -7.
 */
package app.map;

import tuples.ValuePair;
import functions.Mapper;

public final class NegateValue implements Mapper {
    @Override
    public final Object apply(Object obj) {
        ValuePair keyValue = (ValuePair) obj;
        keyValue.getClass();
        return Integer.valueOf(-((Number) keyValue.second).intValue());
    }
}
