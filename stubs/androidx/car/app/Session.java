/* Stand-in for the car library's Session: its CarContext and lifecycle; the host asks it for the first screen. */
package androidx.car.app;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class Session implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final CarContext carContext = new CarContext(lifecycle);

    public final CarContext getCarContext() {
        return carContext;
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        return lifecycle;
    }

    public abstract Screen onCreateScreen(Intent intent);

    public void onNewIntent(Intent intent) {
    }
}
