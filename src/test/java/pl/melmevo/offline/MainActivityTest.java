/*
 * Exercises MainActivity's method-channel handlers on rp/strings, rp/app and rp/media, and the
 * events it sends back to Dart. Each test calls into the activity through the messenger, idles the
 * main looper so posted work runs, and then reads either the reply envelope or the calls Java
 * queued toward Dart. The replies follow one shape: a null envelope for an unknown method, one
 * element for success, and an error whose first element is a code. Some handlers, such as speech
 * and micPermission, reply only later, after an activity result or a permission result reaches the
 * activity.
 */
package pl.melmevo.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.util.Rational;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.media3.exoplayer.ExoPlayer;

import app.bubble.OverlayHost;
import app.bubble.TurnArrowView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import io.flutter.plugin.common.BinaryMessenger;

/** The phone app's commands and events, driven from the Dart side of the Flutter stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fresh launcher-started activity for each test, created in start.
     */
    private MainActivity activity;
    /**
     * The messenger inside the activity's engine, used both to call handlers and to read what was
     * sent toward Dart.
     */
    private BinaryMessenger dart;

    @Before
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives the activity through create, start and resume, so the channels are
        // registered before any test calls them.
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        dart = activity.getEngine().executor.messenger;
    }

    /**
     * Pairs up alternating keys and values into a mutable map; an odd count runs past the array at
     * i + 1, and a key that is not a String fails the cast.
     */
    static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The reply envelope of a call answered at once. */
    private Object[] call(String channel, String method, Object arguments) {
        BinaryMessenger.Reply reply = dart.callFromDart(channel, method, arguments);
        // Only handlers that answer synchronously pass; for deferred replies the tests call
        // callFromDart directly and check done themselves.
        assertTrue(reply.done);
        // Lets anything the handler posted to the main thread run before the caller asserts on
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        return (Object[]) reply.envelope;
    }

    private Object ok(String channel, String method, Object arguments) {
        Object[] envelope = call(channel, method, arguments);
        // One element is the success shape; error and not-implemented replies fail here, so tests
        // that expect them use call instead.
        assertEquals(1, envelope.length);
        return envelope[0];
    }

    /** The arguments of each call Java made to Dart with this method name. */
    private List<Object> toDart(String method) {
        // Sends to Dart may be posted, so the looper is drained first; each queued message is
        // channel, method and arguments, and only the arguments are kept.
        shadowOf(Looper.getMainLooper()).idle();
        return dart.toDart.stream().filter(m -> m[1].equals(method)).map(m -> m[2]).collect(Collectors.toList());
    }

    @Test
    public void stringsAnswerKnownKeysAndLocale() {
        // Unknown keys are left out of the reply instead of mapping to null or throwing.
        Map reply = (Map) ok("rp/strings", "all", new ArrayList<>(Arrays.asList("not_set", "no_such_key")));
        assertEquals(Collections.singletonMap("not_set", "Nie ustawiono"), reply.get("strings"));
        assertEquals(false, reply.get("translated"));
        assertEquals(activity.getResources().getConfiguration().getLocales().get(0).toLanguageTag(), reply.get("locale"));
    }

    @Test
    public void unknownMethodsAreNotImplementedAndBadArgumentsAreErrors() {
        // Unknown methods on every channel give a null envelope, which is the not-implemented
        // reply.
        assertNull(call("rp/strings", "nope", null));
        assertNull(call("rp/app", "nope", null));
        assertNull(call("rp/media", "nope", null));
        // radioPlay without a url is an error whose code is "media".
        assertEquals("media", call("rp/media", "radioPlay", args())[0]);
    }

    @Test
    public void bubbleNeedsOverlayPermissionThenShowsUpdatesAndHides() {
        assertEquals(false, ok("rp/app", "bubbleAllowed", null));
        // Without overlay permission the bubble call answers false and creates no view.
        assertEquals(false, ok("rp/app", "bubble", args("dist", "300")));
        OverlayHost host = activity.getBubbleController();
        assertNull(host.bubbleView);
        // Asking for permission opens the system overlay settings for this package and answers
        // null.
        assertNull(ok("rp/app", "bubblePermission", null));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        assertEquals(true, ok("rp/app", "bubbleAllowed", null));
        assertEquals(true, ok("rp/app", "bubble",
                args("dist", "300", "unit", "m", "kind", "roundabout", "deg", 90.0, "exit", 2, "scale", 2.0)));
        TurnArrowView view = host.bubbleView;
        ShadowWindowManagerImpl windows = Shadow.extract(host.windowManager);
        assertTrue(windows.getViews().contains(view));
        float density = app.getResources().getDisplayMetrics().density;
        // The window is 156 dp wide converted through the display density.
        assertEquals((int) (156 * density), view.getLayoutParams().width);
        assertEquals("roundabout", view.turnType);
        assertEquals(90.0, view.exitAngle, 0);

        // An update reuses the same view; kind is absent, so the turn type falls back to straight
        // instead of keeping roundabout.
        ok("rp/app", "bubble", args("dist", "1,2", "unit", "km", "exit", 3));
        assertSame(view, host.bubbleView);
        assertEquals(Arrays.asList("1,2", "km", "straight", 3), Arrays.asList(view.distanceText, view.unitText, view.turnType, view.exitCount));

        // Hiding removes the view from the window manager and clears the reference.
        assertNull(ok("rp/app", "bubbleHide", null));
        assertNull(host.bubbleView);
        assertFalse(windows.getViews().contains(view));
    }

    private static void touch(TurnArrowView view, int action, float x, float y) {
        // Down time and event time are both 0 and there is no meta state; only action and position
        // matter to the bubble.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void bubbleDragSavesPositionAndTapOpensApp() {
        ShadowSettings.setCanDrawOverlays(true);
        ok("rp/app", "bubble", args());
        TurnArrowView view = activity.getBubbleController().bubbleView;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        int x = params.x;
        int y = params.y;
        // A move of (100, 40) counts as a drag, so the window follows and its final position is
        // saved in the rp_bubble preferences.
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 150, 90);
        touch(view, MotionEvent.ACTION_UP, 150, 90);
        assertEquals(x + 100, app.getSharedPreferences("rp_bubble", 0).getInt("x", 0));
        assertEquals(y + 40, app.getSharedPreferences("rp_bubble", 0).getInt("y", 0));
        // A drag must not also open the app.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A move of only (3, 2) pixels still counts as a tap, so it opens MainActivity and leaves
        // the window where the drag put it.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 13, 12);
        touch(view, MotionEvent.ACTION_UP, 13, 12);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(x + 100, params.x);
    }

    @Test
    public void notifyPostsOnMessagesOrUpdatesChannel() {
        // Channel messages posts on rp_messages with the given id 5.
        assertEquals(true, ok("rp/app", "notify", args("channel", "messages", "title", "Anna", "text", "Hej", "id", 5)));
        // With no channel, title or id the notification goes to rp_updates with id 1 and the app
        // name as title.
        assertEquals(true, ok("rp/app", "notify", args("text", "Nowa wersja")));
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        // The messages channel is high importance and the updates channel default, created on
        // first use.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("rp_messages").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, nm.getNotificationChannel("rp_updates").getImportance());
        assertEquals("rp_messages", shadowOf(nm).getNotification(5).getChannelId());
        assertEquals("Anna", shadowOf(nm).getNotification(5).extras.getString("android.title"));
        assertEquals("rp_updates", shadowOf(nm).getNotification(1).getChannelId());
        assertEquals("MelmeVo", shadowOf(nm).getNotification(1).extras.getString("android.title"));
    }

    @Test
    public void pipArmSetsParamsAndModeChangeIsSentToDart() {
        // Picture-in-picture is only armed when the device reports the feature.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        assertEquals(true, ok("rp/app", "pipArm", args("on", true, "w", 16, "h", 9)));
        assertTrue(activity.pipAutoEnter);
        assertEquals(new Rational(16, 9), activity.aspectRatio);
        activity.onPictureInPictureModeChanged(true, new Configuration());
        // The mode change is forwarded to Dart as a pip event carrying the new state.
        assertEquals(Collections.singletonList(true), toDart("pip"));
    }

    @Test
    public void speechAnswersFirstResultNullOnCancelAndErrorWithoutRecogniser() {
        // The recogniser is asked for Polish and the reply stays pending until an activity result
        // arrives.
        BinaryMessenger.Reply first = dart.callFromDart("rp/app", "speech", args("prompt", "Dokąd?"));
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        assertEquals("pl-PL", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertFalse(first.done);
        // A second request while one is pending answers the first with null, so only the newest
        // caller receives the result.
        BinaryMessenger.Reply second = dart.callFromDart("rp/app", "speech", null);
        assertArrayEquals(new Object[] {null}, (Object[]) first.envelope);
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("Kraków", "Krakow")));
        // Result code -1 is RESULT_OK; the first recognised alternative is the answer.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, -1, heard);
        assertArrayEquals(new Object[] {"Kraków"}, (Object[]) second.envelope);

        BinaryMessenger.Reply third = dart.callFromDart("rp/app", "speech", null);
        // Result code 0 is RESULT_CANCELED, which answers null.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, null);
        assertArrayEquals(new Object[] {null}, (Object[]) third.envelope);

        // With unresolvable intents now failing, the speech call reports an error with code
        // "speech" instead of waiting.
        shadowOf(app).checkActivities(true);
        assertEquals("speech", call("rp/app", "speech", null)[0]);
    }

    @Test
    public void batteryAnswersCapacity() {
        // The reply is the battery manager's capacity property, here set to 42 percent.
        shadowOf(activity.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42);
        assertEquals(42, ok("rp/app", "battery", null));
    }

    @Test
    public void installApkOpensInstallerForExistingFile() throws Exception {
        File apk = new File(activity.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1});
        assertEquals(true, ok("rp/app", "installApk", args("path", apk.getPath())));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is exposed through the app's ota_update_provider authority under the updates
        // path, not as a file URI.
        assertEquals("content://" + app.getPackageName() + ".ota_update_provider/updates/update.apk", install.getDataString());

        // A path to a missing file answers false, while a missing path argument is an error with
        // code "install".
        assertEquals(false, ok("rp/app", "installApk", args("path", new File(activity.getCacheDir(), "none.apk").getPath())));
        assertEquals("install", call("rp/app", "installApk", args())[0]);
    }

    @Test
    public void voiceDoneIsSentWhenPlaybackEndsOrFails() throws Exception {
        File played = new File(activity.getCacheDir(), "play.ogg");
        // The shadow player needs media info for the exact path: a 1000 ms clip with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Map<String, Object> voice = args("data", Base64.encodeToString("abc".getBytes(), 0), "ext", "ogg");
        assertNull(ok("rp/media", "playVoice", voice));
        // The base64 data is decoded into play.<ext> in the cache dir before playback.
        assertEquals("abc", new String(Files.readAllBytes(played.toPath())));
        // Two seconds is past the 1000 ms clip, so completion fires, voiceDone is sent and the
        // player is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, toDart("voiceDone").size());
        assertNull(activity.mediaPlayer);

        ok("rp/media", "playVoice", voice);
        // A playback error also sends voiceDone and releases the player.
        shadowOf(activity.mediaPlayer).invokeErrorListener(1, 0);
        assertEquals(2, toDart("voiceDone").size());
        assertNull(activity.mediaPlayer);

        ok("rp/media", "playVoice", voice);
        // stopVoice releases the player at once.
        assertNull(ok("rp/media", "stopVoice", null));
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void micPermissionAnswersAtOnceOrAfterAsking() {
        BinaryMessenger.Reply asked = dart.callFromDart("rp/media", "micPermission", null);
        assertFalse(asked.done);
        // Request code 77 ties the permission result back to the pending micPermission reply.
        assertEquals(77, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(77, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(new Object[] {true}, (Object[]) asked.envelope);

        // Once granted, later calls answer true at once without asking.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(true, ok("rp/media", "micPermission", null));
    }

    @Test
    public void recStopGivesKeptTakeAndNullForShortOrDiscarded() throws Exception {
        File take = new File(activity.getCacheDir(), "voice.m4a");
        // Straight after starting, the level reads 0.0.
        assertEquals(true, ok("rp/media", "recStart", null));
        assertEquals(0.0, ok("rp/media", "recLevel", null));
        // The test writes the take file that recStop reads and sends.
        Files.write(take.toPath(), "take".getBytes());
        // Moving the start time back one second makes the take long enough to be kept; without
        // this, the second take below is too short and recStop answers null.
        activity.recordStartMillis -= 1000;
        Map kept = (Map) ok("rp/media", "recStop", null);
        // The take comes back as unwrapped base64 with its length in ms, and the file is deleted
        // after reading.
        assertEquals(Base64.encodeToString("take".getBytes(), Base64.NO_WRAP), kept.get("data"));
        assertTrue((Long) kept.get("ms") >= 1000);
        assertFalse(take.exists());

        ok("rp/media", "recStart", null);
        Files.write(take.toPath(), "take".getBytes());
        assertNull(ok("rp/media", "recStop", null));

        ok("rp/media", "recStart", null);
        Files.write(take.toPath(), "take".getBytes());
        activity.recordStartMillis -= 1000;
        // send false discards even a long take, answering null and deleting the file.
        assertNull(ok("rp/media", "recStop", args("send", false)));
        assertFalse(take.exists());
    }

    @Test
    public void radioVolumeAndDuckSetEffectiveVolume() {
        activity.player = new ExoPlayer.Builder(activity).build();
        // Radio volume and duck factor are kept apart and multiplied, so 0.5 × 0.4 gives 0.2.
        ok("rp/media", "radioVolume", args("v", 0.5));
        ok("rp/media", "duck", args("v", 0.4));
        assertEquals(0.2f, activity.player.getVolume(), 1e-6);
        // 0.5 × 3.0 = 1.5, which ends at 1.
        ok("rp/media", "duck", args("v", 3.0));
        assertEquals(1f, activity.player.getVolume(), 0);
        // Duck without v goes back to the plain radio volume, 0.5.
        ok("rp/media", "duck", args());
        assertEquals(0.5f, activity.player.getVolume(), 0);
        // Releases the player so it does not outlive the test.
        activity.releasePlayer(false);
    }
}
