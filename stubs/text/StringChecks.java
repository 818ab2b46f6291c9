/* Stand-in for the R8-renamed kotlin.text isBlank helper; hands on to kotlin-stdlib. */
package text;

import kotlin.text.StringsKt;

public final class StringChecks {
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
