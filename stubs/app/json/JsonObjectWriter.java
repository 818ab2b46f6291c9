/* Plain declaration of Firebase's JsonValueObjectEncoderContext, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.json;

import java.io.Writer;

public class JsonObjectWriter {
    public final Writer writer;

    public JsonObjectWriter(Writer writer, Object objectEncoders, Object valueEncoders, Object fallbackEncoder, boolean ignoreNulls) {
        this.writer = writer;
    }

    public void write(Object value) {
    }

    public void finish() {
    }
}
