/* Stand-in for Flutter's StandardMethodCodec as the MessageChannel stand-in takes it: its codec kind. */
package messaging;

public final class StandardCodec {
    public static final int INSTANCE = 1;
}
