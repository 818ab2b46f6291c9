/*
 * A Runnable with two behaviors. For kind 0 it sends flag as the pip call on the activity's
 * channel, but only if that channel exists. For any other kind it sets the player state's enabled
 * flag. target must be a MainActivity or a WrapperHolder to match kind, otherwise the cast fails.
 */
package app.evdevik;

import app.channel.MapListener;
import app.platform.BuildInfo;
import app.playback.WrapperHolder;
import app.player.PlayerState;
import app.player.StateEvent;
import app.player.Wrapper;

import pl.melmevo.offline.MainActivity;

public final class DeferredAction implements Runnable {
	public final int kind;
	public final Object target;
	public final boolean flag;

	public DeferredAction(Object target, boolean flag, int kind) {
		this.kind = kind;
		this.target = target;
		this.flag = flag;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			case 0: {
				MapListener channel = ((MainActivity) this.target).channel;
				if (channel != null) {
					channel.invokeMethod("pip", this.flag, null);
				}
				return;
			}

			default: {
				Wrapper wrapper = ((WrapperHolder) this.target).wrapper;
				int sdkInt = BuildInfo.sdkInt;
				PlayerState state = wrapper.state;
				// The event goes out only when the flag actually changes, so repeated runs with
				// the same value send nothing.
				if (state.enabled != this.flag) {
					state.enabled = this.flag;
					state.listeners.sendEvent(23, new StateEvent(this.flag));
				}
				return;
			}
		}
	}
}
