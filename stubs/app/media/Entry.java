/* Plain declaration of media3's Format, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.media;

public class Entry {
    public String mimeType;
}
