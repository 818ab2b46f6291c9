/* Plain declaration: a library check helper; fail throws IllegalStateException. */
package checks;

public final class Checks {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
