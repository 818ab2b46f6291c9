/*
 * Sorts CachedTile objects by ascending order; identical Long references compare equal without
 * calling compareTo.
 */
package app.map;

import java.util.Comparator;

public final class TileAgeComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        Long order = ((CachedTile) a).lastUsed;
        Long otherOrder = ((CachedTile) b).lastUsed;
        return order == otherOrder ? 0 : order.compareTo(otherOrder);
    }
}
