/* Plain declaration of webview_flutter's pigeon reply wrapper (wrapResult: a reply list holding the result), as named only by unused roles of app.handlers.CallbackDispatcher and ChannelHandler. */
package app.replies;

import java.util.Collections;
import java.util.List;

public class Replies {
    public static List wrap(Object value) {
        return Collections.singletonList(value);
    }
}
