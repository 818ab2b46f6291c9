/* Plain declaration of Google datatransport's HTTP response, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.backend;

import java.net.URL;

public class ResponseInfo {
    public ResponseInfo(int code, URL redirect, long nextRequestMillis, String cookie) {
    }
}
