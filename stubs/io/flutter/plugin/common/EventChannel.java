/*
 * Stand-in for Flutter's EventChannel on the messenger stand-in: Dart's "listen" and "cancel" calls reach
 * the stream handler; each event goes to Dart as a success envelope.
 */
package io.flutter.plugin.common;

/**
 * Routes Dart's listen and cancel calls to the stream handler and sends each sink event to Dart;
 * unlike Flutter, exceptions from onListen propagate, cancel always succeeds and sinks keep
 * sending after cancel.
 */
public final class EventChannel {
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public final BinaryMessenger messenger;
    public final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        EventSink sink = new EventSink() {
            @Override
            public void success(Object event) {
                messenger.send(name, new Object[] {event}, null);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                messenger.send(name, new Object[] {errorCode, errorMessage, errorDetails}, null);
            }

            @Override
            public void endOfStream() {
                messenger.send(name, null, null);
            }
        };
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                handler.onListen(call.arguments, sink);
                reply.reply(new Object[] {null});
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
                reply.reply(new Object[] {null});
            } else {
                reply.reply(null);
            }
        });
    }
}
