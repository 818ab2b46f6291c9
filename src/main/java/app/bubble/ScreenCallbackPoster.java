/*
 * Takes a name and a value and hands them, with callback, to a ChannelCallTask posted on the activity's
 * main handler, so the work runs later on that thread while g returns Unit at once.
 */
package app.bubble;

import androidx.car.app.utils.ChannelCallTask;

import kotlin.Unit;

import p8.p_2;

import pl.melmevo.offline.MainActivity;

import messaging.MessageChannel;

public final class ScreenCallbackPoster implements p_2 {
    public final MainActivity activity;
    public final MessageChannel callback;

    public ScreenCallbackPoster(MainActivity activity, MessageChannel callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object g(Object o, Object o1) {
        String name = (String) o;
        int defaultIndex = MainActivity.defaultIndex;
        this.activity.mainHandler.post(new ChannelCallTask(this.callback, name, o1, 3));

        return Unit.INSTANCE;
    }
}
