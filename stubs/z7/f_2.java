/* Stand-in for the shared_preferences Flutter plugin as named by an unused role of app.bubble.SwitchSupplier (declaration only). */
package z7;

import android.content.Context;

public class f_2 {
    public Context n;
}
