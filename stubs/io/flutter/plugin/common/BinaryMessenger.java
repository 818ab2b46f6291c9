/*
 * Stand-in for Flutter's BinaryMessenger, with the Dart side played here. Messages pass as Java objects:
 * a method call is an io.flutter.plugin.common.MethodCall, a reply an envelope (Object[] {result} or {code, message,
 * details}), null for "not implemented". Java's handlers are registered per channel; callFromDart
 * delivers a call as Dart would, and every message Java sends to Dart is recorded in toDart, in order,
 * as {channel, method (or "event"), arguments}. BinaryReply and BinaryMessageHandler are nested here as in Flutter.
 */
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BinaryMessenger {
    /** Flutter's BinaryMessenger.BinaryReply: receives the encoded reply, or null. */
    public interface BinaryReply {
        void reply(Object reply);
    }

    /** Flutter's BinaryMessenger.BinaryMessageHandler: receives a channel's messages. */
    public interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    /** What Dart answered or was answered: done once the reply came, envelope as sent. */
    public static final class Reply implements BinaryReply {
        public boolean done;
        public Object envelope;

        @Override
        public void reply(Object reply) {
            done = true;
            envelope = reply;
        }
    }

    public final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    public final List<Object[]> toDart = Collections.synchronizedList(new ArrayList<>());

    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Java to Dart. Dart here listens to everything and answers null. */
    public void send(String channel, Object message, BinaryReply reply) {
        if (message instanceof MethodCall) {
            MethodCall call = (MethodCall) message;
            toDart.add(new Object[] {channel, call.method, call.arguments});
        } else {
            Object[] envelope = (Object[]) message;
            toDart.add(new Object[] {channel, "event", envelope == null ? null : envelope[0]});
        }
        if (reply != null) {
            reply.reply(null);
        }
    }

    /** Dart to Java: a method call on a channel. With no handler Flutter answers null. */
    public Reply callFromDart(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(new MethodCall(method, arguments), reply);
        }
        return reply;
    }
}
