/*
 * Runs one of two actions chosen by kind, using the stored flag: kind 0 reports a pip event with
 * the flag through the activity's appChannel, and any other kind updates R on the core reached
 * through target.
 */
package app.bubble;

import g1.a0_2;
import g1.d0_2;
import g1.y_2;

import i1.n_2;

import pl.melmevo.offline.MainActivity;

import io.flutter.plugin.common.MethodChannel;

public final class SwitchRunnable implements Runnable {
    public final int kind;

    public final boolean enabled;

    public final Object target;

    public SwitchRunnable(Object target, boolean enabled, int kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean enabled = this.enabled;
        Object target = this.target;
        switch (kind) {
            case 0: {
                MethodChannel channel = ((MainActivity) target).appChannel;
                if (channel != null) {
                    // Nothing is sent while appChannel is unset.
                    channel.invokeMethod("pip", enabled, null);
                }
                return;
            }
            default: {
                a0_2 player = ((n_2) target).b;
                d0_2 core = player.m;
                // k.sendEvent(23, ...) runs only when R changes, so repeating the same flag does nothing.
                if (core.R != enabled) {
                    core.R = enabled;
                    core.k.sendEvent(23, new y_2(enabled));
                }
                return;
            }
        }
    }
}
