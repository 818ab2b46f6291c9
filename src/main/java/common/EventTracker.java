/*
 * Sends the car's events to Dart on the "rp/car" channel: each event is a method call named after
 * the event, with its value as the argument, posted to the main thread as channel calls must be.
 */
package common;

import app.dortatec.CarRouteState;

import io.flutter.plugin.common.MethodChannel;

public final class EventTracker {
    public final int kind;
    public final MethodChannel channel;

    public EventTracker(int kind, MethodChannel channel) {
        this.kind = kind;
        this.channel = channel;
    }

    public void send(String name, Object value) {
        CarRouteState.mainHandler.post(new androidx.car.app.utils.ChannelCallTask(channel, name, value, 3));
    }
}
