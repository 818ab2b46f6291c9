/* Stand-in for Kotlin's Intrinsics (R8-renamed): a() is areEqual; hands on to kotlin-stdlib. */
package u8;

import kotlin.jvm.internal.Intrinsics;

public final class h_2 {
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
