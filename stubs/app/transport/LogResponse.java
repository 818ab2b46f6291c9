/* Plain declaration of Google datatransport's LogResponse, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.transport;

import java.io.Reader;

public class LogResponse {
    public long nextRequestMillis;

    public static LogResponse parse(Reader reader) {
        return new LogResponse();
    }
}
