/*
 * Builds the map platform view through the activity's Flutter engine and checks it from both
 * sides: the creation parameters, the per-view method channel, touch gestures on the view, and
 * disposal. Each test creates a view of type rp/engine-map with id 7, and calls go to
 * rp/engine-map/7. Archives come from TestArchive as temporary PMTiles files, and the style JSON
 * points its source at that file. Camera positions are read as normalized world coordinates, where
 * longitude -180 to 180 maps to 0 to 1.
 */
package app.evdevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.map.ArchiveSource;
import app.map.MapMode;
import app.map.MapRenderer;
import app.map.MapView;
import app.map.TestArchive;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowScaleGestureDetector;

import pl.melmevo.offline.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;

@RunWith(RobolectricTestRunner.class)
public class MapPlatformViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    // MainActivity registers the map's platform-view factory on the engine.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    BinaryMessenger dart = activity.getEngine().executor.messenger;
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Creating through the engine's registry runs the registered factory, which also sets up the
     * per-id channel that call() uses.
     */
    MapPlatformView create(Map params) {
        return (MapPlatformView) activity.getEngine().platformViews.create(context, "rp/engine-map", 7, params);
    }

    Map params(File archive) throws Exception {
        // The HashMap copy is mutable, unlike the Map.of it wraps.
        Map params = new HashMap(Map.of("style", TestArchive.style(archive), "lat", 52.23, "lon", 21.01, "zoom", 12, "night", true));
        return params;
    }

    File archive() throws Exception {
        // One tile, with id 0, holding the road through (0,500), (100,500) and (100,600); the zoom
        // range is 0 to 0.
        return TestArchive.pmtiles(folder.newFile(), new TreeMap<>(Map.of(0L, TestArchive.tile(0, 500, 100, 500, 100, 600))), false, 0, 0);
    }

    /**
     * Sends a method call on the view's channel and requires the reply to have arrived
     * synchronously. Returns the first envelope element, or null when the reply has no envelope.
     */
    Object call(String method, Object args) {
        BinaryMessenger.Reply reply = dart.callFromDart("rp/engine-map/7", method, args);
        assertTrue(reply.done);
        return reply.envelope == null ? null : ((Object[]) reply.envelope)[0];
    }

    @Test
    public void viewIsCreatedFromParams() throws Exception {
        MapPlatformView platformView = create(params(archive()));
        MapView map = (MapView) platformView.getView();
        // Normalized X is (longitude + 180) / 360; (21.01 + 180) / 360 is about 0.5584.
        assertEquals((21.01 + 180) / 360, map.camera.normalizedX, 1e-9);
        // Latitude 52.23 lies north of the equator, where normalized Y is 0.5, so Y comes out
        // smaller.
        assertTrue(map.camera.normalizedY < 0.5);
        assertEquals(12, map.camera.zoom, 0);
        assertTrue(map.night);
        // The style's single osm source opens one archive.
        assertEquals(1, platformView.openArchives.size());
    }

    @Test
    public void badStyleOrArchiveGivesAnEmptyView() throws Exception {
        MapPlatformView noStyle = create(new HashMap());
        // Without a style the factory still returns a view, just not a MapView, and the channel
        // answers stats with null.
        assertFalse(noStyle.getView() instanceof MapView);
        assertNull(noStyle.mapView);
        assertNull(call("stats", null));
        File garbage = folder.newFile();
        // A 200-byte file that is not a PMTiles archive.
        Files.write(garbage.toPath(), new byte[200]);
        // Id 7 is still registered from the first create, so it is released before creating again.
        activity.getEngine().platformViews.dispose(7);
        assertFalse(create(params(garbage)).getView() instanceof MapView);
    }

    @Test
    public void channelAnswersMapCalls() throws Exception {
        MapView map = create(params(archive())).mapView;
        assertNull(call("center", Map.of("lat", 0, "lon", 90, "zoom", 3)));
        // Longitude 90 gives (90 + 180) / 360 = 0.75, and latitude 0 sits at normalized Y 0.5.
        assertEquals(0.75, map.camera.normalizedX, 1e-9);
        assertEquals(0.5, map.camera.normalizedY, 1e-9);
        assertEquals(3, map.camera.zoom, 0);
        assertEquals(36.87, (Double) call("centerY", null), 0);
        // A numeric mode of 9 ends up as the entry at index 2, and the string x gives D2.
        call("setMode", 9);
        assertEquals(MapMode.entries.get(2), map.camera.mode);
        call("setMode", "x");
        assertEquals(MapMode.D2, map.camera.mode);
        assertEquals("", call("stats", null));
        call("night", false);
        assertFalse(map.night);
        // zoomIn gets a reply, but the reply has no envelope.
        assertNull(dart.callFromDart("rp/engine-map/7", "zoomIn", null).envelope);
    }

    @Test
    public void dragPansAndDoubleTapZooms() throws Exception {
        MapView map = create(params(archive())).mapView;
        MapRenderer renderer = new MapRenderer(map);
        // An 800 by 600 surface puts the screen centre at (400, 300), where the drag starts.
        renderer.onSurfaceChanged(null, 800, 600);
        renderer.onDrawFrame(null);
        double x = map.camera.normalizedX;
        long t = SystemClock.uptimeMillis();
        map.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        map.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500, 300, 0));
        map.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 500, 300, 0));
        // This is the world width in pixels at zoom 12 with 512-pixel tiles, scaled by density. A
        // 100 px drag to the right moves the centre by 100 / world to the left in normalized X.
        double world = Math.pow(2, 12) * 512 * map.density;
        assertEquals(x - 100 / world, map.camera.normalizedX, 1e-9);
        // A double tap 100 px right of the centre zooms in one level and keeps the tapped spot under the finger.
        double spot = map.camera.normalizedX + 100 / world;
        map.onTouchEvent(MotionEvent.obtain(t + 200, t + 200, MotionEvent.ACTION_DOWN, 500, 300, 0));
        map.onTouchEvent(MotionEvent.obtain(t + 200, t + 250, MotionEvent.ACTION_UP, 500, 300, 0));
        // The second down comes 100 ms after the first tap's up, at the same spot, and the view
        // treats this as a double tap.
        map.onTouchEvent(MotionEvent.obtain(t + 350, t + 350, MotionEvent.ACTION_DOWN, 500, 300, 0));
        assertEquals(13, map.camera.zoom, 1e-9);
        // At zoom 13 the world is twice as wide, so the tapped spot still lies 100 px right of the
        // new centre: spot equals centre + 100 / (2 * world).
        assertEquals(spot, map.camera.normalizedX + 100 / (2 * world), 1e-9);
        // At the zoom limit a zoom about that spot changes nothing, and the centre stays.
        map.camera.zoom = 20;
        double centre = map.camera.normalizedX;
        // At zoom 20, zoomAt with a delta of 1 leaves the centre unchanged to within 1e-12.
        MapView.zoomAt(map, 500, 300, 1);
        assertEquals(centre, map.camera.normalizedX, 1e-12);
    }

    /**
     * Builds one MotionEvent with a pointer for each x,y pair, with ids 0, 1 and so on in pair
     * order; xy must have an even length. Times, meta state and flags are zero.
     */
    static MotionEvent fingers(int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twistRotatesAndPinchZooms() throws Exception {
        MapView map = create(params(archive())).mapView;
        // The line between two fingers turns a quarter turn about their middle; the bearing turns back by as much.
        map.onTouchEvent(fingers(MotionEvent.ACTION_DOWN, 300, 300));
        // The pointer index sits in the action's bits from 8 up, so 1 << 8 marks pointer 1 as the
        // one going down.
        map.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 300, 300, 500, 300));
        map.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 300, 300, 500, 300));
        // Both fingers keep their middle at (400, 300) while the line between them turns from
        // horizontal to vertical, a quarter turn clockwise on screen. The bearing goes back by 90
        // degrees, to 270.
        map.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, 400, 200, 400, 400));
        assertEquals(270, map.camera.angleDeg, 1e-9);
        // Fingers spread to twice their distance: the view's scale listener zooms in one level.
        ShadowScaleGestureDetector pinch = Shadows.shadowOf(map.scaleDetector);
        pinch.setScaleFactor(2);
        // The shadow supplies a scale factor of 2, and the view's own listener is called directly;
        // zoom moves from 12 to 13.
        pinch.getListener().onScale(map.scaleDetector);
        assertEquals(13, map.camera.zoom, 1e-9);
    }

    @Test
    public void disposeClosesTheArchives() throws Exception {
        MapPlatformView platformView = create(params(archive()));
        ArchiveSource archive = platformView.openArchives.get(0);
        activity.getEngine().platformViews.dispose(7);
        // Disposal closed the opened archive's file channel, and afterwards the view's channel
        // gives no envelope for stats.
        assertFalse(archive.channel.isOpen());
        assertNull(dart.callFromDart("rp/engine-map/7", "stats", null).envelope);
    }
}
