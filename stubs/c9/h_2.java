/* Stand-in for Kotlin's StringsKt (R8-renamed): indexOf, split, substringAfter, trim; hands on to kotlin-stdlib. */
package c9;

import java.util.List;

import kotlin.text.StringsKt;

public final class h_2 {
    public static int a0(CharSequence s, char c, int startIndex, int defaultsMask) {
        return StringsKt.indexOf(s, c, startIndex, false);
    }

    public static List<String> k0(CharSequence s, char[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    public static String i0(String s, String delimiter) {
        return StringsKt.substringAfter(s, delimiter, s);
    }

    public static CharSequence n0(CharSequence s) {
        return StringsKt.trim(s);
    }
}
