/* Plain declaration of media3's MediaCodecInfo, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.codec;

import app.media.Entry;

public class Message {
    public String name;

    public boolean supports(Entry format, boolean initial) {
        return false;
    }
}
