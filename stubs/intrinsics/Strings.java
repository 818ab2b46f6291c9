/* Stand-in for the R8-renamed kotlin.jvm.internal.Intrinsics.areEqual; hands on to q8.h_2 (kotlin-stdlib's). */
package intrinsics;

public final class Strings {
    public static boolean equal(Object first, Object second) {
        return q8.h_2.a(first, second);
    }
}
