/* Stand-in for Flutter's MethodChannel.MethodCallHandler (a file of its own here). */
package io.flutter.plugin.common;

import app.channel.ChannelReply;


public interface MethodCallHandler {
    void onMethodCall(MethodCall call, ChannelReply reply);
}
