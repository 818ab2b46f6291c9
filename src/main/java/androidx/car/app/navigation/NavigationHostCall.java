/*
 * Wraps one target object for two interfaces. a() reads it back as a NavigationManager$1 through a
 * static accessor, and b(host) casts it to TripInfo and sends it to an INavigationHost. Only the
 * method matching the target's real type can succeed.
 */
package androidx.car.app.navigation;

import android.os.IInterface;

import androidx.car.app.r_2;

import carmodel.TripInfo;

public final class NavigationHostCall implements androidx.car.app.utils.c_2, r_2 {
   public final Object m;

   public NavigationHostCall(Object target) {
      this.m = target;
   }

   @Override
   public Object a() {
      return NavigationManager$1.a((NavigationManager$1)this.m);
   }

   @Override
   public void b(IInterface host) {
      TripInfo trip = (TripInfo)this.m;
      ((INavigationHost)host).updateTrip(trip);
   }
}
