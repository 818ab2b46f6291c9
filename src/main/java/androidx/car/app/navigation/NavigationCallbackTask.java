/*
 * Runnable that carries a type tag and a payload and branches on the tag when run. Tag 0 casts the
 * payload to NavigationManagerCallback, marks the map ready in CarRouteState and tracks autoDrive when a route
 * is visible. Any other tag casts it to NavigationManager and tracks action end only if its mNavigationManagerCallback field is set.
 */
package androidx.car.app.navigation;

import app.dortatec.CarRouteState;

import org.json.JSONObject;


import common.EventTracker;

public final class NavigationCallbackTask implements Runnable {
   public final Object payload;
   public final int type;

   public NavigationCallbackTask(int type, Object payload) {
      this.type = type;
      this.payload = payload;
   }

   @Override
   public final void run() {
      int type = this.type;
      if (type != 0) {
         if (((NavigationManager)this.payload).mNavigationManagerCallback != null) {
            JSONObject info = CarRouteState.carInfo;
            EventTracker tracker = CarRouteState.tracker;
            // The shared tracker may be unset, so the event is skipped instead of throwing.
            if (tracker != null) {
               tracker.send("action", "end");
            }
         }
      } else {
         ((NavigationManagerCallback)this.payload).getClass();
         JSONObject info = CarRouteState.carInfo;
         CarRouteState.mapReady = true;
         if (CarRouteState.routeVisible) {
            EventTracker tracker = CarRouteState.tracker;
            if (tracker != null) {
               tracker.send("autoDrive", Boolean.TRUE);
            }
         }
      }
   }
}
