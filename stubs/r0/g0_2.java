/* Stand-in for androidx.datastore's active-files registry as named by an unused role of app.bubble.SwitchSupplier (declaration only). */
package r0;

import java.util.HashSet;
import java.util.Set;

public class g0_2 {
    public static final Set<String> c = new HashSet<>();
    public static final Object d = new Object();
}
