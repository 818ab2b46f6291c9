/*
 * Turns rotation-vector sensor events into a compass heading, from 0 up to but not including 360
 * degrees, and passes it to the callback. Events are accepted at most once per 200 ms. The creator
 * supplies the rotation-matrix array and the last-update holder, and both are reused across events, so
 * the last accepted time is shared state.
 */
package app.evdevik;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class CompassListener implements SensorEventListener {

    public final Function1<Double, Unit> callback;
    public final Context context;
    public final float[] rotationMatrix;
    public final Ref.LongRef lastUpdate;

    public CompassListener(Ref.LongRef lastUpdate, float[] rotationMatrix, Context context, Function1<Double, Unit> callback) {
        this.lastUpdate = lastUpdate;
        this.rotationMatrix = rotationMatrix;
        this.context = context;
        this.callback = callback;
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent sensorEvent) {
        long currentTimeMillis = System.currentTimeMillis();
        // Events arriving less than 200 ms after the last accepted one are dropped before any
        // work. The time is recorded only for accepted events.
        if (currentTimeMillis - this.lastUpdate.element < 200) {
            return;
        }
        this.lastUpdate.element = currentTimeMillis;
        float[] values = sensorEvent.values;
        float[] rotMat = this.rotationMatrix;
        SensorManager.getRotationMatrixFromVector(rotMat, values);
        // Negated elements 2 and 5 are the east and north parts of the direction the back of the
        // device faces.
        double dx = -rotMat[2];
        double dy = -rotMat[5];
        // Device held flat: derive the heading from the axes matching the screen rotation.
        if (Math.hypot(dx, dy) < 0.5d) {
            Object systemService = this.context.getSystemService("window");
            Pair keyValue;
            // Rotations 1, 2 and 3 each pick a matrix column (0 for the device x axis, 1 for y)
            // and a sign. Rotation 0 and any other value use column 1 with a positive sign.
            switch (((WindowManager) systemService).getDefaultDisplay().getRotation()) {
                case 1:
                    keyValue = new Pair(0, Double.valueOf(1.0d));
                    break;
                case 2:
                    keyValue = new Pair(1, Double.valueOf(-1.0d));
                    break;
                case 3:
                    keyValue = new Pair(0, Double.valueOf(-1.0d));
                    break;
                default:
                    keyValue = new Pair(1, Double.valueOf(1.0d));
                    break;
            }
            int index = ((Number) keyValue.getFirst()).intValue();
            double sign = ((Number) keyValue.getSecond()).doubleValue();
            // The chosen column's first two rows give the east and north parts used below.
            dx = rotMat[index] * sign;
            dy = rotMat[index + 3] * sign;
        }
        // atan2 of east over north measures clockwise from north. Negative results wrap around, so
        // -30 becomes 330.
        double degrees = Math.toDegrees(Math.atan2(dx, dy));
        double heading = degrees < 0.0d ? degrees + 360.0d : degrees;
        this.callback.invoke(heading);
    }
}
