/* Stand-in for the R8-renamed kotlin.jvm.internal.Intrinsics.areEqual; hands on to kotlin-stdlib. */
package intrinsics;

import kotlin.jvm.internal.Intrinsics;

public final class Strings {
    public static boolean equal(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
