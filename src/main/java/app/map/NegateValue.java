/*
 * Selector that casts its input to ValuePair and returns the second value's int negated, so 7 becomes -7.
 */
package app.map;

import tuples.ValuePair;
import functions.Invocable;

public final class NegateValue implements Invocable {
    @Override
    public final Object apply(Object obj) {
        ValuePair keyValue = (ValuePair) obj;
        keyValue.getClass();
        return Integer.valueOf(-((Number) keyValue.second).intValue());
    }
}
