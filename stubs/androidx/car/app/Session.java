/* Stand-in for the car library's Session: its CarContext and lifecycle; the host asks it for the first screen. */
package androidx.car.app;

import android.content.Intent;

import androidx.lifecycle.s_2;
import androidx.lifecycle.u;

public abstract class Session implements s_2 {
    private final u lifecycle = new u(this);
    private final q_2 carContext = new q_2(lifecycle);

    public final q_2 getCarContext() {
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
