/* Stand-in for the R8-renamed kotlin.ranges coerceIn helpers; hands on to kotlin-stdlib. */
package mathutil;

import kotlin.ranges.RangesKt;

public final class MathUtils {
    public static double clamp(double value, double min, double max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static float clamp(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
