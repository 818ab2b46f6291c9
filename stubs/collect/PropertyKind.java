/* Stand-in for the R8-renamed kotlin.collections emptyMap constant; hands on to kotlin-stdlib. */
package collect;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class PropertyKind {
    public static final Map DEFAULT = MapsKt.emptyMap();
}
