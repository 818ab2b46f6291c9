/* Plain declaration: media3 ListenerSet.Event (an unused role of app.handlers.ChannelHandler). */
package d1;

public interface ListenerEvent {
    void dispatch(Object listener);
}
