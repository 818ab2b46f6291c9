package app.map;

import functions.Mapper;

import java.util.Comparator;

/** Compares by each selector's Comparable result in turn, nulls first (kind 1: compareBy). */
public final class ChainedComparator implements Comparator {
    public final int kind;
    public final Mapper[] selectors;

    public ChainedComparator(int kind, Mapper[] selectors) {
        this.kind = kind;
        this.selectors = selectors;
    }

    @Override
    public int compare(Object a, Object b) {
        for (Mapper selector : selectors) {
            Comparable x = (Comparable) selector.apply(a);
            Comparable y = (Comparable) selector.apply(b);
            int result = x == y ? 0 : x == null ? -1 : y == null ? 1 : x.compareTo(y);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
