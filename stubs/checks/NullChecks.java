/* Stand-in for the R8-renamed Intrinsics.throwUninitializedPropertyAccessException; hands on to kotlin-stdlib. */
package checks;

public final class NullChecks {
    public static void throwUninitialized(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
