/* Plain declaration of Google datatransport's BatchedLogRequest, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.transport;

public class BatchedRequest {
}
