/*
 * Observer of a NavigationManager's lifecycle. When onDestroy fires and host.mIsNavigating is set, it
 * clears the flag and posts a tag-1 job to the host's executor, if one exists. The observer then
 * unregisters itself, so this runs at most once.
 */
package androidx.car.app.navigation;

import androidx.car.app.utils.ThreadUtils;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

import java.util.concurrent.Executor;

public final class NavigationDestroyObserver implements DefaultLifecycleObserver {
   public final NavigationManager manager;
   public final Lifecycle lifecycle;

   public NavigationDestroyObserver(NavigationManager host, Lifecycle lifecycle) {
      this.manager = host;
      this.lifecycle = lifecycle;
   }

   @Override
   public final void onDestroy(LifecycleOwner owner) {
      ThreadUtils.checkMainThread();
      NavigationManager host = this.manager;
      if (host.mIsNavigating) {
         host.mIsNavigating = false;
         Executor executor = host.mNavigationManagerCallbackExecutor;
         if (executor != null) {
            executor.execute(new NavigationCallbackTask(1, host));
         }
      }

      this.lifecycle.removeObserver(this);
   }
}
