/* Plain declaration of media3's DefaultTrackSelector.Parameters, as named only by an unused role of app.handlers.MapChannelHandler (declaration only). */
package app.selection;

public class SelectionParams {
}
