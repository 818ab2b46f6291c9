/* Stand-in for the R8-renamed Intrinsics.throwUninitializedPropertyAccessException; hands on to q8.h_2 (kotlin-stdlib's). */
package checks;

public final class NullChecks {
    public static void throwUninitialized(String propertyName) {
        q8.h_2.d(propertyName);
    }
}
