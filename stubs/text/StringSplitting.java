/* Stand-in for the R8-renamed kotlin.text split helper; hands on to kotlin-stdlib. */
package text;

import java.util.List;

import kotlin.text.StringsKt;

public final class StringSplitting {
    public static List<String> split(String text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
