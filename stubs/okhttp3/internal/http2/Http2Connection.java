/* Stand-in for OkHttp's okhttp3.internal.http2.Http2Connection (members R8-renamed: I its writer, a close) as named by an unused role of app.bubble.SwitchSupplier (declaration only). */
package okhttp3.internal.http2;

import java.io.IOException;

import q9.p_2;

public class Http2Connection {
    public p_2 I;

    public void a(ErrorCode connectionCode, ErrorCode streamCode, IOException cause) {
    }
}
