/* Stand-in for the R8-renamed Kotlin error(message + value) helper: throws IllegalStateException. */
package diagnostics;

public final class Errors {
    public static void report(int value, String message) {
        throw new IllegalStateException(message + value);
    }
}
