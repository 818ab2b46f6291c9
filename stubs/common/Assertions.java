/* Stand-in for the R8-renamed Kotlin error(message) helper: throws IllegalStateException. */
package common;

public final class Assertions {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
