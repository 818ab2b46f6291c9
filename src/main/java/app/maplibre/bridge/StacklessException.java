/*
 * Runtime exception with no message or cause that records no suppressed exceptions and fills in no
 * stack trace.
 */
package app.maplibre.bridge;

public final class StacklessException extends RuntimeException {
    public StacklessException() {
        super(null, null, false, false);
    }
}
