/* Stand-in for the R8-renamed kotlin.text lastIndexOf(char) helper (defaults form); hands on to kotlin-stdlib. */
package y8;

import kotlin.text.StringsKt;

public final class h_2 {
    public static int h0(CharSequence text, char c, int startIndex, int defaults) {
        return StringsKt.lastIndexOf(text, c, StringsKt.getLastIndex(text), false);
    }
}
