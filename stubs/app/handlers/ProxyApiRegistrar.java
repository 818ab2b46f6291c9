/* Plain declaration of webview_flutter's pigeon ProxyApi registrar (instances is its instance manager), as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.handlers;

public class ProxyApiRegistrar {
    public Object instances;
}
