/* Stand-in for the R8-renamed kotlin.collections.MapsKt (mapOf(vararg pairs)); hands on to kotlin-stdlib. */
package d8;

import java.util.Map;

import kotlin.collections.MapsKt;

import c8.c_2;

public final class w_2 {
    public static Map W(c_2[] pairs) {
        kotlin.Pair[] entries = new kotlin.Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            entries[i] = pairs[i].pair;
        }
        return MapsKt.mapOf(entries);
    }
}
