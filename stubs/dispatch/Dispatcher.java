/* Plain declaration: an R8-merged library class (deferred-components channel handler, scheduler clock). */
package dispatch;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import io.flutter.plugin.common.MethodChannel.MethodCallHandler;

public class Dispatcher implements MethodCallHandler {
    public Dispatcher(Object owner) {
    }

    public Dispatcher(int kind) {
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result reply) {
        reply.notImplemented();
    }
}
