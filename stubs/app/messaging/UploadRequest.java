/* Plain declaration of Google datatransport's request tuple, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.messaging;

public class UploadRequest {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
}
