/*
 * Stand-in for the car library's NavigationManager (members R8-renamed). Fields: a context, c host dispatcher,
 * d callback, e its executor, f navigating, g auto drive asked before a callback was set.
 * a() is onAutoDriveEnabled, b(trip) updateTrip, onStopNavigation the host's stop request.
 */
package androidx.car.app.navigation;

import android.content.Context;

import androidx.car.app.HostDispatcher;
import androidx.car.app.navigation.model.Trip;
import androidx.car.app.utils.ThreadUtils;
import androidx.lifecycle.Lifecycle;

import java.util.concurrent.Executor;


public final class NavigationManager {
    public final Context a;
    public final HostDispatcher c;
    public NavigationManagerCallback d;
    public Executor e;
    public boolean f;
    public boolean g;

    public NavigationManager(Context context, HostDispatcher dispatcher, Lifecycle lifecycle) {
        this.a = context;
        this.c = dispatcher;
        lifecycle.addObserver(new NavigationDestroyObserver(this, lifecycle));
    }

    public void a() {
        ThreadUtils.a();
        if (d == null || e == null) {
            g = true;
            return;
        }
        g = false;
        e.execute(new NavigationCallbackTask(0, d));
    }

    public void b(Trip trip) {
        ThreadUtils.a();
        if (!f) {
            throw new IllegalStateException("Navigation is not started");
        }
        c.a("navigation", "updateTrip", trip);
    }

    public void onStopNavigation() {
        ThreadUtils.a();
        if (f) {
            f = false;
            if (e != null) {
                e.execute(new NavigationCallbackTask(1, this));
            }
        }
    }
}
