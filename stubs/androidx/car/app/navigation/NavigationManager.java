/*
 * Stand-in for the car library's NavigationManager. Fields: mCarContext its context, mHostDispatcher,
 * mNavigationManagerCallback, mNavigationManagerCallbackExecutor, mIsNavigating, mIsAutoDriveEnabled (auto drive
 * asked before a callback was set). onAutoDriveEnabled, updateTrip, onStopNavigation the host's stop request.
 */
package androidx.car.app.navigation;

import android.content.Context;

import androidx.car.app.HostDispatcher;
import androidx.car.app.navigation.model.Trip;
import androidx.car.app.utils.ThreadUtils;
import androidx.lifecycle.Lifecycle;

import java.util.concurrent.Executor;


public final class NavigationManager {
    public final Context mCarContext;
    public final HostDispatcher mHostDispatcher;
    public NavigationManagerCallback mNavigationManagerCallback;
    public Executor mNavigationManagerCallbackExecutor;
    public boolean mIsNavigating;
    public boolean mIsAutoDriveEnabled;

    public NavigationManager(Context context, HostDispatcher dispatcher, Lifecycle lifecycle) {
        this.mCarContext = context;
        this.mHostDispatcher = dispatcher;
        lifecycle.addObserver(new NavigationDestroyObserver(this, lifecycle));
    }

    public void onAutoDriveEnabled() {
        ThreadUtils.checkMainThread();
        if (mNavigationManagerCallback == null || mNavigationManagerCallbackExecutor == null) {
            mIsAutoDriveEnabled = true;
            return;
        }
        mIsAutoDriveEnabled = false;
        mNavigationManagerCallbackExecutor.execute(new NavigationCallbackTask(0, mNavigationManagerCallback));
    }

    public void updateTrip(Trip trip) {
        ThreadUtils.checkMainThread();
        // Nothing in this stub sets mIsNavigating to true, so this always throws unless a caller
        // sets the field; in the library, navigationStarted sets it.
        if (!mIsNavigating) {
            throw new IllegalStateException("Navigation is not started");
        }
        mHostDispatcher.dispatch("navigation", "updateTrip", trip);
    }

    public void onStopNavigation() {
        ThreadUtils.checkMainThread();
        if (mIsNavigating) {
            mIsNavigating = false;
            if (mNavigationManagerCallbackExecutor != null) {
                mNavigationManagerCallbackExecutor.execute(new NavigationCallbackTask(1, this));
            }
        }
    }
}
