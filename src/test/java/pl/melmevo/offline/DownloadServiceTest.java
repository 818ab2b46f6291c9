/*
 * Drives the map-download foreground service the way Dart does, through the rp/app channel, and
 * inspects the started service. The command helper sends one method call, then feeds the resulting
 * service intent to a single ServiceController, so every command in a test reaches the same
 * DownloadService instance. The test checks the foreground notification's content and progress,
 * that the wake and Wi-Fi locks are held while downloading, and that downloadStop releases both
 * locks and ends the service. dart has to be set before command is called.
 */
package pl.melmevo.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import io.flutter.plugin.common.BinaryMessenger;

/** The map-download service as Dart starts it through the rp/app "download" and "downloadStop" commands. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BinaryMessenger dart;
    /**
     * Built on the first command and reused after that, so later intents go to the already created
     * service.
     */
    private ServiceController<DownloadService> controller;

    /** Dart's command, then the service started as the system runs it. */
    private DownloadService command(String method, Map<String, Object> arguments) {
        BinaryMessenger.Reply reply = dart.callFromDart("rp/app", method, arguments);
        // A one-element envelope is a success reply; anything else means Dart's call failed before
        // a service was started.
        assertEquals(1, ((Object[]) reply.envelope).length);
        // The channel handler only starts the service, so the test must deliver that intent itself
        // to run onStartCommand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // Creating a second controller would create a second service, so later commands only swap
        // the intent on the existing one.
        controller = controller == null ? Robolectric.buildService(DownloadService.class, started).create()
                : controller.withIntent(started);
        return controller.startCommand(0, 1).get();
    }

    @Test
    public void downloadShowsProgressWithLocksAndDownloadStopReleasesThem() {
        dart = Robolectric.buildActivity(MainActivity.class).setup().get().getEngine().executor.messenger;
        Map<String, Object> progress = new HashMap<>();
        progress.put("text", "Mazowsze");
        progress.put("pct", 42);
        DownloadService service = command("download", progress);
        // The service posts its foreground notification with this fixed id on the rp_downloads
        // channel.
        assertEquals(4711, shadowOf(service).getLastForegroundNotificationId());
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("rp_downloads", shown.getChannelId());
        assertEquals("Mazowsze", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(42, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        PowerManager.WakeLock wakeLock = service.wakeLock;
        WifiManager.WifiLock wifiLock = service.wifiLock;
        assertTrue(wakeLock.isHeld());
        assertTrue(wifiLock.isHeld());

        // With no pct the progress bar switches to indeterminate instead of keeping the old 42.
        progress.remove("pct");
        command("download", progress);
        assertTrue(shadowOf(service).getLastForegroundNotification().extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        // A repeated download command keeps the wake lock it already holds rather than acquiring a
        // new one.
        assertSame(wakeLock, service.wakeLock);

        // Stopping releases both locks, clears the field, drops foreground state and stops the
        // service itself.
        command("downloadStop", null);
        assertFalse(wakeLock.isHeld());
        assertFalse(wifiLock.isHeld());
        assertNull(service.wakeLock);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
