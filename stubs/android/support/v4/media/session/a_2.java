/* Stand-in for the R8-renamed kotlin.jvm.internal.Intrinsics.stringPlus; hands on to kotlin-stdlib. */
package android.support.v4.media.session;

import kotlin.jvm.internal.Intrinsics;

public final class a_2 {
    public static String f(String first, Object second) {
        return Intrinsics.stringPlus(first, second);
    }
}
