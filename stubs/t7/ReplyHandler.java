/* Plain declaration: Flutter BasicMessageChannel.Reply as the pigeon roles of app.handlers.ChannelHandler take it. */
package t7;

public interface ReplyHandler {
    void onError(Object reply);
}
