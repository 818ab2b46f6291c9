/* Plain declaration of webview_flutter's pigeon API reply wrapper, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.replies;

import java.util.Collections;
import java.util.List;

public class Replies {
    public static List wrap(Object value) {
        return Collections.singletonList(value);
    }
}
