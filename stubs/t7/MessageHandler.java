/* Plain declaration: Flutter BasicMessageChannel.MessageHandler (a pigeon role of app.handlers.ChannelHandler). */
package t7;

public interface MessageHandler {
    void onAuthenticated(Object message, n6.MethodCall reply);
}
