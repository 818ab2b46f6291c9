/*
 * On d, clears CarRouteState.mapReady once and, if the route is visible and a tracker exists,
 * reports autoDrive false to it.
 */
package app.dortatec;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.s_2;

import c9.q_2;

public final class AutoDriveObserver implements DefaultLifecycleObserver {
    @Override
    public final void d(s_2 owner) {
        if (CarRouteState.mapReady) {
            CarRouteState.mapReady = false;
            if (CarRouteState.routeVisible) {
                q_2 tracker = CarRouteState.tracker;
                if (tracker != null) tracker.g("autoDrive", false);
            }
        }
    }
}
