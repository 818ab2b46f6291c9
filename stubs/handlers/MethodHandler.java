/* Stand-in for Flutter's MethodChannel.MethodCallHandler. */
package handlers;

import app.channel.ChannelReply;

import calls.ChannelHost;

public interface MethodHandler {
    void handle(ChannelHost call, ChannelReply reply);
}
