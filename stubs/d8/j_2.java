/* Stand-in for the R8-renamed kotlin.collections.ArraysKt (copyInto); hands on to kotlin-stdlib. */
package d8;

import kotlin.collections.ArraysKt;

public final class j_2 {
    public static byte[] L(byte[] source, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        return ArraysKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }
}
