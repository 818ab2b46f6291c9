/* Plain declaration: the library value that app.handlers.ChannelHandler.apply builds. */
package i1;

public class RequestStateHolder {
    public RequestStateHolder(d1.RequestState state) {
    }
}
