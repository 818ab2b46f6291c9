/* Plain declaration: Flutter's BasicMessageChannel, as app.handlers.ChannelHandler's pigeon roles name its handler and reply. */
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
