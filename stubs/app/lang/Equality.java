/* Stand-in for the R8-renamed Intrinsics.areEqual; hands on to kotlin-stdlib. */
package app.lang;

import kotlin.jvm.internal.Intrinsics;

public final class Equality {
    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }
}
