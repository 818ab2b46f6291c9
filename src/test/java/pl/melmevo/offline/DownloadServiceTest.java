package pl.melmevo.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    @Test
    public void progressShowsNotificationWithLocksAndStopReleasesThem() {
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class,
                new Intent().putExtra("text", "Mazowsze 42%").putExtra("pct", 42)).create().startCommand(0, 1);
        DownloadService service = controller.get();
        assertEquals(4711, shadowOf(service).getLastForegroundNotificationId());
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("rp_downloads", shown.getChannelId());
        assertEquals("Mazowsze 42%", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(42, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        PowerManager.WakeLock wakeLock = service.wakeLock;
        WifiManager.WifiLock wifiLock = service.wifiLock;
        assertTrue(wakeLock.isHeld());
        assertTrue(wifiLock.isHeld());

        controller.withIntent(new Intent().putExtra("pct", 150)).startCommand(0, 2);
        assertTrue(shadowOf(service).getLastForegroundNotification().extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        assertSame(wakeLock, service.wakeLock);

        controller.withIntent(new Intent("stop")).startCommand(0, 3);
        assertFalse(wakeLock.isHeld());
        assertFalse(wifiLock.isHeld());
        assertNull(service.wakeLock);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
