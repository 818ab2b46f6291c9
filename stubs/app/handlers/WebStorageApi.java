/* Plain declaration of webview_flutter's pigeon API's WebStorage API, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.handlers;

public class WebStorageApi {
    public ProxyApiRegistrar owner;
}
