/* Stand-in for the R8-renamed kotlin.collections mapOf(vararg pairs) helper; hands on to kotlin-stdlib. */
package collections;

import java.util.Map;

import kotlin.collections.MapsKt;

import tuples.Pair;

public final class Maps {
    public static Map mapOf(Pair[] pairs) {
        kotlin.Pair[] entries = new kotlin.Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            entries[i] = pairs[i].pair;
        }
        return MapsKt.mapOf(entries);
    }
}
