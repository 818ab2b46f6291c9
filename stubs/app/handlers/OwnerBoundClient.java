/* Plain declaration of webview_flutter's pigeon API's proxy client, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.handlers;

public class OwnerBoundClient {
    public OwnerBoundClient(OwnerHolder holder) {
    }
}
