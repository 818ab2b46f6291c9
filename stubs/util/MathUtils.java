/* Stand-in for the R8-renamed kotlin.ranges coerceIn helper; hands on to kotlin-stdlib. */
package util;

import kotlin.ranges.RangesKt;

public final class MathUtils {
    public static double clamp(double value, double min, double max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
