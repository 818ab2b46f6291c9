/* Stand-in for the car library's Session: its CarContext and lifecycle; the host asks it for the first screen. */
package androidx.car.app;

import android.content.Intent;

import androidx.lifecycle.s_2;
import androidx.lifecycle.u;

public abstract class Session implements s_2 {
    private final u lifecycle = new u(this);
    private final CarContext carContext = new CarContext(lifecycle);

    public final CarContext getCarContext() {
        return carContext;
    }

    public final u getLifecycle() {
        return lifecycle;
    }

    @Override
    public final u f() {
        return lifecycle;
    }

    public abstract Screen onCreateScreen(Intent intent);

    public void onNewIntent(Intent intent) {
    }
}
