/* Plain declaration of Google datatransport's uploader store, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.transport;

public class Store {
    public Object eventStore;
}
