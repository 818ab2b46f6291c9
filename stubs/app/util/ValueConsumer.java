/* Plain declaration of a Consumer, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.util;

public interface ValueConsumer {
    void accept(Object value);
}
