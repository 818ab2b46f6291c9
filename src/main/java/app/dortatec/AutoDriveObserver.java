/*
 * On d, clears CarRouteState.mapReady once and, if the route is visible and a tracker exists,
 * reports autoDrive false to it.
 */
package app.dortatec;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.s_2;

import common.EventTracker;

public final class AutoDriveObserver implements DefaultLifecycleObserver {
    @Override
    public final void d(s_2 owner) {
        if (CarRouteState.mapReady) {
            CarRouteState.mapReady = false;
            if (CarRouteState.routeVisible) {
                EventTracker tracker = CarRouteState.tracker;
                if (tracker != null) tracker.send("autoDrive", false);
            }
        }
    }
}
