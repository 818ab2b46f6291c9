/* Plain declaration of guava builder item, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.cues;

public class Item {
}
