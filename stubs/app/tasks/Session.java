/* Plain declaration of Play services' Task, as named only by an unused role of app.handlers.MapChannelHandler (declaration only). */
package app.tasks;

public class Session {
}
