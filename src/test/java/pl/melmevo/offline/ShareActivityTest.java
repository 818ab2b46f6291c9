/*
 * Checks that text and links shared into the app reach Dart as deepLink events on rp/app. Each
 * share builds ShareActivity with an incoming intent; it finishes at once and starts MainActivity
 * with flags that reuse a running task. With a live MainActivity the link is sent straight away;
 * with none, it is kept in MainActivity.pendingDeepLink and sent when the next MainActivity
 * starts, after which that field is null again.
 */
package pl.melmevo.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.dortatec.CarRouteState;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Shared text and links reach Dart as the deepLink event on rp/app. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private static List<Object> deepLinks(MainActivity activity) {
        // Arguments of every deepLink message the activity's messenger has queued for Dart, in
        // order.
        return activity.getEngine().executor.messenger.toDart.stream()
                .filter(m -> m[1].equals("deepLink")).map(m -> m[2]).collect(Collectors.toList());
    }

    private static void share(Intent intent) {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).create().get();
        // ShareActivity has no UI of its own and finishes during create.
        assertTrue(share.isFinishing());
        Intent main = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // These flags bring an existing MainActivity forward instead of stacking a new one.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(flags, main.getFlags() & flags);
        // Delivery to Dart is posted, so the looper is drained before callers read deepLinks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewAndSendReachRunningApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A VIEW intent passes its data URI as is.
        share(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:52.23,21.01?q=Warszawa")));
        // A subject is put before the text, separated by a newline.
        share(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_SUBJECT, "Cel").putExtra(Intent.EXTRA_TEXT, "Rynek 1"));
        share(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "Rynek 2"));
        // A SEND with neither subject nor text produces no event, so only three links arrive.
        share(new Intent(Intent.ACTION_SEND));
        assertEquals(Arrays.asList("geo:52.23,21.01?q=Warszawa", "Cel\nRynek 1", "Rynek 2"), deepLinks(main));
        assertNull(MainActivity.pendingDeepLink);
    }

    @Test
    public void linkSharedWhileAppIsGoneIsSentAtStart() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(CarRouteState.initialized);
        // Destroying the activity clears the active instance and the car route state, so the next
        // share has nowhere to deliver.
        first.destroy();
        assertNull(MainActivity.activeInstance);
        assertFalse(CarRouteState.initialized);
        // With no running activity the link waits in pendingDeepLink.
        share(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/r/1")));
        assertEquals("https://example.org/r/1", MainActivity.pendingDeepLink);
        // Starting MainActivity sends the waiting link and clears it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("https://example.org/r/1"), deepLinks(main));
        assertNull(MainActivity.pendingDeepLink);
    }
}
