/* Stand-in for the car library's CarContext: getCarService (AppManager, NavigationManager). */
package androidx.car.app;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.Lifecycle;

public final class CarContext extends ContextWrapper {
    public final HostDispatcher dispatcher = new HostDispatcher();
    public final AppManager appManager = new AppManager(dispatcher);
    public final androidx.car.app.navigation.NavigationManager navigationManager;

    public CarContext(Lifecycle lifecycle) {
        super(null);
        navigationManager = new androidx.car.app.navigation.NavigationManager(this, dispatcher, lifecycle);
    }

    public void attach(Context base, HostDispatcher.Host host) {
        attachBaseContext(base);
        dispatcher.host = host;
    }

    public Object getCarService(Class<?> service) {
        if (service == AppManager.class) {
            return appManager;
        }
        if (service == androidx.car.app.navigation.NavigationManager.class) {
            return navigationManager;
        }
        // Only AppManager and NavigationManager are served here; the car library also returns
        // ScreenManager and its other managers rather than throwing.
        throw new IllegalArgumentException("The class does not correspond to a car service");
    }
}
