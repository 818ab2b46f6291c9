/* Stand-in for a library precondition helper (R8-renamed): fail throws IllegalArgumentException. */
package support;

public final class Assertions {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
