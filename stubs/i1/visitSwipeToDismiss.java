/* Plain declaration: the library value that app.handlers.CarChannelHandler.apply builds. */
package i1;

public class visitSwipeToDismiss {
    public visitSwipeToDismiss(d1.RequestState state) {
    }
}
