/* Stand-in for the R8-renamed kotlin.jvm.internal.Intrinsics (areEqual, throwUninitializedPropertyAccessException); hands on to kotlin-stdlib. */
package q8;

import kotlin.jvm.internal.Intrinsics;

public final class h_2 {
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void d(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
