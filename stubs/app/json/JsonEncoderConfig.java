/* Plain declaration of Firebase JsonDataEncoderBuilder's configuration, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.json;

public class JsonEncoderConfig {
    public Object objectEncoders;
    public Object valueEncoders;
    public Object fallbackEncoder;
    public boolean ignoreNulls;
}
