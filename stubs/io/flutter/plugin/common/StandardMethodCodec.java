/* Stand-in for Flutter's StandardMethodCodec as the MethodChannel stand-in takes it: its codec kind. */
package io.flutter.plugin.common;

public final class StandardMethodCodec {
    public static final int INSTANCE = 1;
}
