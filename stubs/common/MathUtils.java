/* Stand-in for Kotlin's roundToInt (R8-renamed); hands on to kotlin-stdlib. */
package common;

import kotlin.math.MathKt;

public final class MathUtils {
    public static int roundToInt(double value) {
        return MathKt.roundToInt(value);
    }
}
