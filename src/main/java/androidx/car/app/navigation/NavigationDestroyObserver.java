/*
 * Observer of a NavigationManager's lifecycle. When onDestroy fires and manager.mIsNavigating is set, it
 * clears the flag and posts a tag-1 job to the manager's executor, if one exists. The observer then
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

   public NavigationDestroyObserver(NavigationManager manager, Lifecycle lifecycle) {
      this.manager = manager;
      this.lifecycle = lifecycle;
   }

   @Override
   public final void onDestroy(LifecycleOwner owner) {
      ThreadUtils.checkMainThread();
      NavigationManager manager = this.manager;
      if (manager.mIsNavigating) {
         manager.mIsNavigating = false;
         Executor executor = manager.mNavigationManagerCallbackExecutor;
         if (executor != null) {
            executor.execute(new NavigationCallbackTask(1, manager));
         }
      }

      this.lifecycle.removeObserver(this);
   }
}
