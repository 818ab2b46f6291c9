/* Plain declaration of webview_flutter's pigeon API's FlutterError, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.handlers;

public class ChannelError extends RuntimeException {
    public final String code;
    public final String errorMessage;
    public final Object details;

    public ChannelError(String code, String errorMessage, Object details) {
        this.code = code;
        this.errorMessage = errorMessage;
        this.details = details;
    }
}
