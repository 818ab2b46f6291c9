/* Stand-in for the car library's throw helpers that R8 outlined from its builders' checks. */
package androidx.car.app;

public final class Preconditions {
    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
