/*
 * Drives the app's activity under Robolectric and checks the rp/compass stream from Dart's side.
 * After a listen call, rotation-vector sensor events are turned into headings sent back on the
 * channel. Two events within 200 ms yield a single heading, and a cancel stops any further ones.
 * The fake messenger records each outgoing message, and the test counts only those addressed to
 * rp/compass.
 */
package app.evdevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import pl.melmevo.offline.MainActivity;
import io.flutter.plugin.common.BinaryMessenger;

/* The rp/compass stream: rotation-vector events become headings, at most one per 200 ms, until cancel. */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {
    @Test
    public void headingsArriveThrottledUntilCancel() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Messages the app sends toward Dart are collected in this messenger's toDart list, which
        // is filtered at the end.
        BinaryMessenger dart = activity.getEngine().executor.messenger;
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors.addSensor(rotation);
        dart.callFromDart("rp/compass", "listen", null);
        // Held upright with its back to the east.
        SensorEvent east = SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[] {0.5f, -0.5f, -0.5f, 0.5f}).build();
        sensors.sendSensorEventToListeners(east);
        // The repeat falls within the same 200 ms window as the first event, so it is dropped and
        // gives no second heading.
        sensors.sendSensorEventToListeners(east);
        // Sleeping just past 200 ms opens the next window for the event that follows.
        Thread.sleep(210);
        // Lying flat with its top to the east: the heading comes from the display rotation's axis.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[] {0f, 0f, -0.70710677f, 0.70710677f}).build());
        // The pair 0.70710677 is the sine and cosine of 45 degrees, so the flat pose is a quarter
        // turn; its heading is expected to be 90, like the upright one.
        Thread.sleep(210);
        dart.callFromDart("rp/compass", "cancel", null);
        // This event comes after cancel, so it must produce nothing and leave the count at two.
        sensors.sendSensorEventToListeners(east);
        List<Object> headings = new ArrayList<>();
        for (Object[] message : dart.toDart) {
            // Element 0 of a recorded message names the channel, and element 2 carries the value
            // sent.
            if (message[0].equals("rp/compass")) headings.add(message[2]);
        }
        // One heading comes from the first window and one from the flat pose; the duplicate and
        // the event after cancel add none.
        assertEquals(2, headings.size());
        assertEquals(90.0, (Double) headings.get(0), 1e-3);
        assertEquals(90.0, (Double) headings.get(1), 1e-3);
    }
}
