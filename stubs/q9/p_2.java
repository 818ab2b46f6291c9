/* Stand-in for an OkHttp http2 internal named by unused roles of app.bubble.SwitchSupplier (declaration only). */
package q9;

import java.io.IOException;

public class p_2 {
    public void m(int flags, int payload, boolean ack) throws IOException {
    }

    public Object c() {
        return null;
    }
}
