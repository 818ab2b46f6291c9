/*
 * Stream handler of the compass event channel: listen registers a CompassListener on the
 * rotation-vector sensor, handing each heading to the event sink; cancel unregisters it.
 */
package app.evdevik;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import io.flutter.plugin.common.EventChannel;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;

/**
 * Holds the listener that is currently registered, so onCancel can unregister that same instance.
 * It is null before the first listen and after a cancel.
 */
public final class CompassStreamHandler implements EventChannel.StreamHandler {
    public final Context context;
    public CompassListener listener;

    public CompassStreamHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Each listen builds a new listener with fresh state. Every heading it reports goes to the
        // Flutter event sink, and the lambda returns Unit because the callback is a Kotlin
        // function.
        listener = new CompassListener(new Ref.LongRef(), new float[9], context, heading -> {
            events.success(heading);
            return Unit.INSTANCE;
        });
        sensors.registerListener(listener, sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onCancel(Object arguments) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensors.unregisterListener(listener);
        // Dropping the reference means a later listen starts from a new listener.
        listener = null;
    }
}
