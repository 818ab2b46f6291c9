/* Stand-in for Kotlin's mapOf(Pair...) (R8-renamed): the same helper as d8.w_2, which hands on to kotlin-stdlib. */
package h8;

import g8.KeyValuePair;

import java.util.Map;

public final class MapBuilder {
    public static Map mapOf(KeyValuePair[] pairs) {
        return d8.w_2.W(pairs);
    }
}
