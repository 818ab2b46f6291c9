/* Plain declaration: Flutter BasicMessageChannel.Reply, as app.handlers.ChannelHandler's pigeon role answers it. */
package n6;

public interface MethodCall {
    void reply(Object reply);
}
