/*
 * Stand-in for the car library's NavigationManager (R8-renamed). Fields: a context, c host dispatcher,
 * d callback, e its executor, f navigating, g auto drive asked before a callback was set.
 * a() is onAutoDriveEnabled, b(trip) updateTrip, onStopNavigation the host's stop request.
 */
package androidx.car.app.navigation;

import android.content.Context;

import androidx.car.app.HostDispatcher;
import androidx.car.app.navigation.model.Trip;
import androidx.car.app.utils.j_2;
import androidx.lifecycle.u;

import java.util.concurrent.Executor;


public final class d_2 {
    public final Context a;
    public final HostDispatcher c;
    public NavigationManagerCallback d;
    public Executor e;
    public boolean f;
    public boolean g;

    public d_2(Context context, HostDispatcher dispatcher, u lifecycle) {
        this.a = context;
        this.c = dispatcher;
        lifecycle.a(new c_2(this, lifecycle));
    }

    public void a() {
        j_2.a();
        if (d == null || e == null) {
            g = true;
            return;
        }
        g = false;
        e.execute(new a_2(0, d));
    }

    public void b(Trip trip) {
        j_2.a();
        if (!f) {
            throw new IllegalStateException("Navigation is not started");
        }
        c.a("navigation", "updateTrip", trip);
    }

    public void onStopNavigation() {
        j_2.a();
        if (f) {
            f = false;
            if (e != null) {
                e.execute(new a_2(1, this));
            }
        }
    }
}
