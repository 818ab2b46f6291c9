/* Plain declaration of media3's ListenerSet.Event, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.util;

public interface ListenerEvent {
    void invoke(Object listener);
}
