/*
 * Selector that casts its input to Pair and returns the second value's int negated, so 7 becomes -7.
 */
package app.map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class NegateValue implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        Pair keyValue = (Pair) obj;
        keyValue.getClass();
        return Integer.valueOf(-((Number) keyValue.getSecond()).intValue());
    }
}
