/*
 * Orders two objects by applying each selector to both and returning the first nonzero comparison,
 * with null results sorting before non-null ones.
 */
package app.map;

import kotlin.jvm.functions.Function1;

import java.util.Comparator;

/** Compares by each selector's Comparable result in turn, nulls first (kind 1: compareBy). */
public final class ChainedComparator implements Comparator {
    public final int kind;
    public final Function1[] selectors;

    public ChainedComparator(int kind, Function1[] selectors) {
        this.kind = kind;
        this.selectors = selectors;
    }

    @Override
    public int compare(Object a, Object b) {
        for (Function1 selector : selectors) {
            Comparable x = (Comparable) selector.invoke(a);
            Comparable y = (Comparable) selector.invoke(b);
            // The same reference, including two nulls, counts as equal; selector results null and
            // 5 give -1.
            int result = x == y ? 0 : x == null ? -1 : y == null ? 1 : x.compareTo(y);
            if (result != 0) {
                return result;
            }
        }
        // Reached when every selector ties, or when selectors is empty.
        return 0;
    }
}
