/* Stand-in for OkHttp's okhttp3.internal.http2.ErrorCode as named by an unused role of app.bubble.SwitchSupplier (declaration only). */
package okhttp3.internal.http2;

public enum ErrorCode {
    PROTOCOL_ERROR
}
