/*
 * onDestroy clears CarRouteState.mapReady once and, if the route is visible and a tracker exists,
 * reports autoDrive false to it.
 */
package app.dortatec;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import common.EventTracker;

public final class AutoDriveObserver implements DefaultLifecycleObserver {
    @Override
    public final void onDestroy(LifecycleOwner owner) {
        if (CarRouteState.mapReady) {
            CarRouteState.mapReady = false;
            if (CarRouteState.routeVisible) {
                EventTracker tracker = CarRouteState.tracker;
                if (tracker != null) tracker.send("autoDrive", false);
            }
        }
    }
}
