/* Stand-in for Flutter's BinaryMessenger.BinaryReply: receives the encoded reply, or null. */
package transport;

public interface ReplyHandler {
    void reply(Object reply);
}
