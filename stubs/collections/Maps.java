/* Stand-in for the R8-renamed kotlin.collections mapOf(vararg pairs) helper; hands on to d8.w_2 (kotlin-stdlib's mapOf). */
package collections;

import java.util.Map;

import tuples.Pair;

public final class Maps {
    public static Map mapOf(Pair[] pairs) {
        return d8.w_2.W(pairs);
    }
}
