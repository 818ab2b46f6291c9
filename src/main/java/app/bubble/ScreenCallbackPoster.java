/*
 * Takes a name and a value and hands them, with callback, to a ChannelCallTask posted on the activity's
 * main handler, so the work runs later on that thread while invoke returns Unit at once.
 */
package app.bubble;

import androidx.car.app.utils.ChannelCallTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import pl.melmevo.offline.MainActivity;

import io.flutter.plugin.common.MethodChannel;

public final class ScreenCallbackPoster implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final MethodChannel callback;

    public ScreenCallbackPoster(MainActivity activity, MethodChannel callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        String name = (String) o;
        this.activity.mainHandler.post(new ChannelCallTask(this.callback, name, o1, 3));

        return Unit.INSTANCE;
    }
}
