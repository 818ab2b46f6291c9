/* Plain declaration: a library state-mapping callback (an unused role of app.handlers.ChannelHandler). */
package n0;

public interface StateHandler {
    State error(State state);
}
