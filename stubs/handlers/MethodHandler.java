/* Stand-in for Flutter's MethodChannel.MethodCallHandler. */
package handlers;

import app.channel.ChannelReply;

import io.flutter.plugin.common.MethodCall;

public interface MethodHandler {
    void handle(MethodCall call, ChannelReply reply);
}
