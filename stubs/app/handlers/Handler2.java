/* Plain declaration of webview_flutter's pigeon API's registrar, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.handlers;

public class Handler2 {
    public Object instances;
}
