/* Stand-in for Kotlin's listOf(vararg). */
package app.lists;

import java.util.Arrays;
import java.util.List;

public class Lists {
    public static List of(Object[] elements) {
        return Arrays.asList(elements);
    }
}
