/* Plain declaration of webview_flutter's pigeon API's result callback, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.handlers;

public interface ResultCallback {
    void deliver(Object result);
}
