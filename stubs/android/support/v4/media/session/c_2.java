/* Stand-in for the R8-renamed kotlin.io.CloseableKt.closeFinally; hands on to kotlin-stdlib. */
package android.support.v4.media.session;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class c_2 {
    public static void k(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
