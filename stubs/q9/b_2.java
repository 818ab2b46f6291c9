/* Stand-in for OkHttp's http2 ErrorCode as named by an unused role of app.bubble.SwitchSupplier (declaration only). */
package q9;

public enum b_2 {
    PROTOCOL_ERROR
}
