/* Plain declaration: an R8-merged library class (deferred-components channel handler, scheduler clock). */
package dispatch;

import app.channel.ChannelReply;

import io.flutter.plugin.common.MethodCall;

import io.flutter.plugin.common.MethodChannel.MethodCallHandler;

public class Dispatcher implements MethodCallHandler {
    public Dispatcher(Object owner) {
    }

    public Dispatcher(int kind) {
    }

    @Override
    public void onMethodCall(MethodCall call, ChannelReply reply) {
        reply.notImplemented();
    }
}
