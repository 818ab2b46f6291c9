/* Plain declaration of a MapLibre-plugin completion callback, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.channel;

public interface Completer {
    void complete(Object value);
}
