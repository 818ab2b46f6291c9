/* Plain declaration: the Flutter embedding's View predicate (an unused role of app.handlers.ChannelHandler). */
package f8;

import android.view.View;

public interface ViewCondition {
    boolean keepStateless(View view);
}
