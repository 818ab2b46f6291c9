/* Plain declaration of media3's alternative MIME type lookup, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.codec;

import app.media.Entry;

public class MessageKeys {
    public static String alternative(Entry format) {
        return null;
    }
}
