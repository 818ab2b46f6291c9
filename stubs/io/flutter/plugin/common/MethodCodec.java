/* Stand-in for Flutter's MethodCodec: envelopes as Java arrays, {result} or {code, message, details}. */
package io.flutter.plugin.common;

public final class MethodCodec {
    public static final MethodCodec INSTANCE = new MethodCodec();

    public Object encodeSuccessEnvelope(Object result) {
        return new Object[] {result};
    }

    public Object encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        return new Object[] {errorCode, errorMessage, errorDetails};
    }

    /** Hands an envelope to a result: one element is success, three an error, null not implemented. */
    public void decodeEnvelope(Object envelope, MethodChannel.Result result) {
        Object[] e = (Object[]) envelope;
        if (e == null) {
            result.notImplemented();
        } else if (e.length == 1) {
            result.success(e[0]);
        } else {
            result.error((String) e[0], (String) e[1], e[2]);
        }
    }
}
