/* Stand-in for the R8-renamed Intrinsics.areEqual; hands on to kotlin-stdlib. */
package compare;

import kotlin.jvm.internal.Intrinsics;

public final class Errors {
    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }
}
