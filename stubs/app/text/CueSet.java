/* Plain declaration of media3's CueGroup, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.text;

public class CueSet {
}
