/* Stand-in for the R8-renamed Intrinsics.throwUninitializedPropertyAccessException; hands on to kotlin-stdlib. */
package checks;

import kotlin.jvm.internal.Intrinsics;

public final class NullChecks {
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
