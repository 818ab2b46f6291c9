/*
 * Stand-in for the car library's Screen as the host sees it. R8 merged the library's Screen into the app's
 * screen class, so its members keep the names it has there: createNavigationTemplate is onGetTemplate,
 * postUpdate is dispatchLifecycleEvent.
 */
package androidx.car.app;

import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public interface Screen extends LifecycleOwner {
    NavigationTemplate createNavigationTemplate();

    void postUpdate(Lifecycle.Event event);
}
