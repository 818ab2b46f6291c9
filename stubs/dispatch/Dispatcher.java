/* Plain declaration: an R8-merged library class (deferred-components channel handler, scheduler clock). */
package dispatch;

import app.channel.ChannelReply;

import io.flutter.plugin.common.MethodCall;

import handlers.MethodHandler;

public class Dispatcher implements MethodHandler {
    public Dispatcher(Object owner) {
    }

    public Dispatcher(int kind) {
    }

    @Override
    public void handle(MethodCall call, ChannelReply reply) {
        reply.notImplemented();
    }
}
