/* Plain declaration: Flutter's method-call and binary message handlers as MediaHelper's unused roles implement them. */
package messaging;

import app.channel.ChannelReply;

import io.flutter.plugin.common.MethodCall;

import java.nio.ByteBuffer;

import io.flutter.plugin.common.BinaryMessenger.BinaryReply;

public interface EventHandler {
    void onCall(MethodCall call, ChannelReply reply);

    void consume(ByteBuffer buffer, BinaryReply reply);
}
