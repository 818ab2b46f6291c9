/*
 * Stand-in for Flutter's MethodChannel on the messenger stand-in. Incoming calls reach the handler with
 * an app.channel.ChannelReply; an exception thrown by the handler becomes an error reply, as in Flutter.
 * invokeMethod sends a call to Dart. Result, MethodCallHandler and IncomingMethodCallHandler are nested
 * here as in Flutter.
 */
package io.flutter.plugin.common;

import android.util.Log;

import app.channel.ChannelReply;

import java.io.PrintWriter;
import java.io.StringWriter;

public class MethodChannel {
    /** Flutter's MethodChannel.Result: the one answer to a method call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** Flutter's MethodChannel.MethodCallHandler: serves the calls Dart makes on the channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public final BinaryMessenger messenger;
    public final String name;
    public final MethodCodec codec = MethodCodec.INSTANCE;

    public MethodChannel(BinaryMessenger messenger, String name, int kind) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingMethodCallHandler(handler));
    }

    /**
     * Flutter's MethodChannel.IncomingMethodCallHandler (private there): answers each call through an
     * app.channel.ChannelReply that holds it; tag is the channel the reply encodes with.
     */
    public final class IncomingMethodCallHandler implements BinaryMessenger.BinaryMessageHandler {
        public final Object tag = MethodChannel.this;
        private final MethodCallHandler handler;

        IncomingMethodCallHandler(MethodCallHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
            try {
                handler.onMethodCall((MethodCall) message, new ChannelReply(1, this, reply));
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), trace.toString()));
            }
        }
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments),
                callback == null ? null : envelope -> codec.decodeEnvelope(envelope, callback));
    }
}
