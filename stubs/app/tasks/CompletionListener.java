/* Plain declaration of Play services' OnCompleteListener, as named only by an unused role of app.handlers.MapChannelHandler (declaration only). */
package app.tasks;

public interface CompletionListener {
    void onDone(Session session);
}
