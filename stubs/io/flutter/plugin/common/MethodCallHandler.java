/* Stand-in for Flutter's MethodChannel.MethodCallHandler (a file of its own here, as messaging.MessageChannel stands in for MethodChannel). */
package io.flutter.plugin.common;

import app.channel.ChannelReply;

import calls.ChannelHost;

public interface MethodCallHandler {
    void onMethodCall(ChannelHost call, ChannelReply reply);
}
