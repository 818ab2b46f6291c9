/* Plain declaration: pigeon's FlutterError (code, message, details). */
package app.handlers;

/**
 * Carries an error code, message and details; the message also becomes the exception's own
 * message.
 */
public class ErrorInfo extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public ErrorInfo(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
