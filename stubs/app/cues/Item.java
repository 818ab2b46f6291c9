/* Plain declaration of guava builder item, as named only by an unused role of app.handlers.MapChannelHandler (declaration only). */
package app.cues;

public class Item {
}
