/* Stand-in for OkHttp's Http2Connection as named by an unused role of app.bubble.SwitchSupplier (declaration only). */
package q9;

import java.io.IOException;

public class r_2 {
    public p_2 I;

    public void a(b_2 connectionCode, b_2 streamCode, IOException cause) {
    }
}
