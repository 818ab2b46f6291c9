/* Plain declaration: an R8-merged library class (deferred-components channel handler, scheduler clock). */
package dispatch;

import app.channel.ChannelReply;

import calls.ChannelHost;

import io.flutter.plugin.common.MethodCallHandler;

public class Dispatcher implements MethodCallHandler {
    public Dispatcher(Object owner) {
    }

    public Dispatcher(int kind) {
    }

    @Override
    public void onMethodCall(ChannelHost call, ChannelReply reply) {
        reply.notImplemented();
    }
}
