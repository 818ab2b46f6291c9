/*
 * Selector that casts its input to Pair and returns the second value's int negated, so 7 becomes -7.
 */
package app.map;

import kotlin.Pair;
import functions.Invocable;

public final class NegateValue implements Invocable {
    @Override
    public final Object apply(Object obj) {
        Pair keyValue = (Pair) obj;
        keyValue.getClass();
        return Integer.valueOf(-((Number) keyValue.getSecond()).intValue());
    }
}
