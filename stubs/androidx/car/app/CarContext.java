/* Stand-in for the car library's CarContext (R8-renamed): b(Class) is getCarService (AppManager, NavigationManager). */
package androidx.car.app;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.u;

public final class q_2 extends ContextWrapper {
    public final HostDispatcher dispatcher = new HostDispatcher();
    public final d_2 appManager = new d_2(dispatcher);
    public final androidx.car.app.navigation.NavigationManager navigationManager;

    public q_2(u lifecycle) {
        super(null);
        navigationManager = new androidx.car.app.navigation.NavigationManager(this, dispatcher, lifecycle);
    }

    public void attach(Context base, HostDispatcher.Host host) {
        attachBaseContext(base);
        dispatcher.host = host;
    }

    public Object b(Class<?> service) {
        if (service == d_2.class) {
            return appManager;
        }
        if (service == androidx.car.app.navigation.NavigationManager.class) {
            return navigationManager;
        }
        throw new IllegalArgumentException("The class does not correspond to a car service");
    }
}
