/* Plain declaration: the library value that app.handlers.ChannelHandler.apply wraps. */
package d1;

public class RequestState {
}
