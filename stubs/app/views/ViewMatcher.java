/* Plain declaration of a view class matcher, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.views;

import android.view.View;

public interface ViewMatcher {
    boolean matches(View view);
}
