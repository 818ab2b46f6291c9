/* Plain declaration: media3 ListenerSet.IterationFinishedEvent (an unused role of app.handlers.ChannelHandler). */
package d1;

public interface IterationEndEvent {
    void success(Object listener, a1.PigeonCache flags);
}
