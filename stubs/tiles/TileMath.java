/* Stand-in for the R8-renamed kotlin.ranges coerceIn(Int) helper; hands on to kotlin-stdlib. */
package tiles;

import kotlin.ranges.RangesKt;

public final class TileMath {
    public static int clampZoom(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
