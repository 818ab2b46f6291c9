/* Plain declaration of Firebase encoders' EncodingException, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.encoding;

public class EncodingFailure extends RuntimeException {
}
