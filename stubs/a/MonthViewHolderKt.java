/* Plain declaration: pigeon's wrapResult (a reply list holding the result). */
package a;

import java.util.Collections;
import java.util.List;

public final class MonthViewHolderKt {
    public static List unwrapError(Object result) {
        return Collections.singletonList(result);
    }
}
