/*
 * Plays internet radio through media3 on rp/media against a local HTTP server, so real loading,
 * playing, stopping and error paths run. start builds a silent PCM WAV, serves it at /radio.wav on
 * a free loopback port and launches the activity; play sends radioPlay with a URL on that server.
 * The radioState events sent to Dart are the observable output, and await polls them while
 * advancing the main looper until a state appears or ten seconds pass.
 */
package pl.melmevo.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.media3.exoplayer.ExoPlayer;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import io.flutter.plugin.common.BinaryMessenger;

/* The radio on rp/media, played by real media3 from a PCM WAV stream served here (no decoder needed). */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    HttpServer server;
    MainActivity activity;
    BinaryMessenger dart;

    @Before
    public void start() throws Exception {
        // 80000 16-bit mono samples at 16000 Hz give five seconds of audio, long enough to stay
        // playing while the test checks it.
        int samples = 80000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Standard 44-byte RIFF/WAVE header: RIFF size is 36 plus the data length, a 16-byte fmt
        // chunk for PCM format 1, one channel, 16000 Hz, 32000 bytes per second, 2-byte blocks, 16
        // bits, then the data size; the zero-filled samples are silence.
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        // Port 0 lets the system pick a free port, read back in play.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/radio.wav", exchange -> {
            // The length is sent up front, so the player sees a complete, finite body.
            exchange.sendResponseHeaders(200, wav.capacity());
            exchange.getResponseBody().write(wav.array());
            exchange.close();
        });
        server.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        dart = activity.getEngine().executor.messenger;
    }

    @After
    public void stop() {
        // Releases any player left by a test before the server goes away.
        activity.releasePlayer(false);
        server.stop(0);
    }

    void play(String path) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + path);
        // radioPlay answers at once; the playback states arrive later as events.
        assertTrue(dart.callFromDart("rp/media", "radioPlay", args).done);
    }

    List<Object> states() {
        List<Object> states = new ArrayList<>();
        // Iterates a copy, since player callbacks can add to toDart while this loop runs.
        for (Object[] message : new ArrayList<>(dart.toDart)) {
            if (message[0].equals("rp/media") && message[1].equals("radioState")) states.add(message[2]);
        }
        return states;
    }

    void await(String state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!states().contains(state) && System.currentTimeMillis() < end) {
            // Advances simulated main-thread time for player callbacks and sleeps briefly in real
            // time so the loading threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // The message lists every state seen, which shows where playback stopped on a timeout.
        assertTrue(state + " in " + states(), states().contains(state));
    }

    @Test
    public void playsThenStopsAndASecondPlayReleasesTheFirst() throws Exception {
        play("/radio.wav");
        await("playing");
        // The first event after radioPlay is loading.
        assertEquals("loading", states().get(0));
        ExoPlayer first = activity.player;
        assertTrue(first.isPlaying());
        // Starting again while playing builds a new player and releases the old one.
        play("/radio.wav");
        assertNotSame(first, activity.player);
        assertTrue(first.isReleased());
        assertTrue(dart.callFromDart("rp/media", "radioStop", null).done);
        // radioStop ends in a stopped event and clears the player.
        await("stopped");
        assertNull(activity.player);
    }

    @Test
    public void aUrlThatServesNothingGivesError() throws Exception {
        // No context is registered for this path, so the server answers 404 and the player reports
        // error and is released.
        play("/nothing");
        await("error");
        assertNull(activity.player);
    }
}
