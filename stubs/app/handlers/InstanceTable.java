/* Plain declaration of webview_flutter's pigeon API's InstanceManager, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.handlers;

public class InstanceTable {
    public void add(long identifier, Object instance) {
    }
}
