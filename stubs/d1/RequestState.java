/* Plain declaration: the library value that app.handlers.CarChannelHandler.apply wraps. */
package d1;

public class RequestState {
}
