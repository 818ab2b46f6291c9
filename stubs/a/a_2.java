/* Stand-in for R8-merged kotlin-stdlib helpers (coerceIn, listOf, InputStream.copyTo); hands on to kotlin-stdlib. */
package a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.ranges.RangesKt;

public final class a_2 {
    public static int i(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    public static List D(Object element) {
        return CollectionsKt.listOf(element);
    }

    public static long k(InputStream in, OutputStream out, int bufferSize) throws IOException {
        return ByteStreamsKt.copyTo(in, out, bufferSize);
    }
}
