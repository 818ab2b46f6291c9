/* Stand-in for the R8-renamed Kotlin "Collection is empty." throw helper. */
package asserts;

import java.util.NoSuchElementException;

public final class Assertions {
    public static void noSuchElement() {
        throw new NoSuchElementException("Collection is empty.");
    }
}
