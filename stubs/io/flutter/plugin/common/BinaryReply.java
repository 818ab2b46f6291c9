/* Stand-in for Flutter's BinaryMessenger.BinaryReply (a file of its own here): receives the encoded reply, or null. */
package io.flutter.plugin.common;

public interface BinaryReply {
    void reply(Object reply);
}
