/* Plain declaration of media3's DecoderCounters, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.player;

public class DecoderStats {
    public int droppedBuffers;
    public int renderedBuffers;
}
