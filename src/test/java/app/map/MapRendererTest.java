/*
 * Renders map frames without a real GL context by calling MapRenderer's surface callbacks with
 * null arguments. It checks the stats text, the tile cache and the label geometry. Tile loads
 * finish in the background and their results arrive in view.queue, so tests either wait on that
 * queue or run TileLoadTask synchronously before drawing. Later tests fill pendingKeys and
 * tileCache by hand to check what one frame uploads and evicts, and the last one round-trips
 * points through Projection and unproject.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.maplibre.MapLibreUtils;

import geometry.Matrix;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapRendererTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    MapView view(File archive, LinkedHashMap sources) throws Exception {
        // Parses the TestArchive style for the file and builds a view over the given source map,
        // which may be empty.
        return new MapView(RuntimeEnvironment.getApplication(), MapLibreUtils.parseStyleJson(TestArchive.style(archive)), sources);
    }

    static MapRenderer surface(MapView view) {
        // The renderer is created and then sized to 800 by 600, the order a surface calls these
        // before its first frame.
        MapRenderer renderer = new MapRenderer(view);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 600);
        return renderer;
    }

    /** A road of 600 points, so that a tile's mesh holds about a thousand triangles. */
    static int[] zigzag() {
        // 600 points of two ints each: x climbs by 6 up to 3594, and y alternates between 0 and
        // 50.
        int[] zigzag = new int[1200];
        for (int i = 0; i < 600; i++) {
            zigzag[2 * i] = i * 6;
            zigzag[2 * i + 1] = i % 2 * 50;
        }
        return zigzag;
    }

    @Test
    public void framesLoadTilesAndReportStats() throws Exception {
        File file = TestArchive.pmtiles(folder.newFile(), new TreeMap<>(Map.of(0L, TestArchive.tile(zigzag()))), false, 0, 0);
        LinkedHashMap sources = new LinkedHashMap();
        sources.put("osm", new SourceEntry(new ArchiveSource(file)));
        MapView view = view(file, sources);
        // The place's glyph range, handed to the atlas as its asset loader returns it.
        HashMap sheet = new HashMap();
        view.glyphAtlas.sheets.put("Open Sans Regular", sheet);
        view.glyphAtlas.requested.add("Open Sans Regular/0-255");
        view.glyphAtlas.parseGlyphs(TestArchive.glyphs("Open Sans Regular", "Warszawa"), sheet);
        MapRenderer renderer = surface(view);
        renderer.onDrawFrame(null);
        // On the first frame the tile is not yet cached, so the stats report 0 tiles with brak at
        // 1.
        assertTrue(view.getStats(), view.getStats().contains("kafle 0 (brak 1)"));
        // Waits up to 5 seconds for the background load to put its result on the queue.
        for (long end = System.currentTimeMillis() + 5000; view.queue.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        renderer.onDrawFrame(null);
        // The second frame takes the queued tile, so one tile is drawn with brak at 0, and the
        // zigzag road's triangle count rounds to one thousand.
        assertTrue(view.getStats(), view.getStats().contains("kafle 1 (brak 0) · 1 tys. trójkątów"));
        // The label's glyphs are in the atlas, and its eight letters were built as text quads; the second samples its glyph's cell.
        GlyphInfo a = (GlyphInfo) sheet.get((int) 'a');
        // The atlas is 1024 bytes a row. The 16 by 18 bitmap leaves 3 pixels around a 10 by 12
        // glyph, so an offset of 3 on both axes lands inside the copied bitmap, whose bytes are
        // all 200.
        assertEquals((byte) 200, view.glyphAtlas.atlas[(a.y + 3) * 1024 + a.x + 3]);
        // Eight letters, each a quad of two triangles, give 8 * 6 indices.
        assertEquals(8 * 6, view.labelRenderer.textIndices.size);
        float[] quads = (float[]) view.labelRenderer.textVertices.array;
        // With 14 floats a vertex and four vertices a quad, float 4 * 14 starts the second
        // letter's quad. Its floats 2 and 3 match the atlas cell of the a glyph.
        assertEquals(a.x, quads[4 * 14 + 2], 0);
        assertEquals(a.y, quads[4 * 14 + 3], 0);
    }

    @Test
    public void theNavigationModeDrawsTheTilesAroundTheCentre() throws Exception {
        // Every tile of zooms 0 to 8 holds the same features; the camera looks at Warsaw, in the north-east quarter of the world.
        TreeMap<Long, byte[]> tiles = new TreeMap<>();
        byte[] tile = TestArchive.tile(zigzag());
        // (1 << 18) / 3 is 87381, the number of tiles in zooms 0 to 8 (1 + 4 + ... + 65536), so
        // ids 0 to 87380 cover all of them.
        for (long id = 0; id < (1 << 18) / 3; id++) {
            tiles.put(id, tile);
        }
        // All tiles are equal and their ids are contiguous, so pmtiles writes them as a single run
        // entry.
        File file = TestArchive.pmtiles(folder.newFile(), tiles, false, 0, 8);
        LinkedHashMap sources = new LinkedHashMap();
        sources.put("osm", new SourceEntry(new ArchiveSource(file)));
        MapView view = view(file, sources);
        view.getCamera().setCenter(52.23, 21.01);
        view.getCamera().zoom = 8;
        view.setMode(MapMode.NAVIGATION);
        MapRenderer renderer = surface(view);
        // Draws frames until the stats start with the navigation mode's zoom and angle text and
        // brak is 0, and fails after 30 seconds.
        for (long end = System.currentTimeMillis() + 30000; !view.getStats().startsWith("z 8.00 · 60°") || !view.getStats().contains("(brak 0)"); Thread.sleep(10)) {
            assertTrue(view.getStats(), System.currentTimeMillis() < end);
            renderer.onDrawFrame(null);
        }
        // Pulls the tile count and the thousands of triangles out of the stats line.
        String[] counts = view.getStats().replaceAll(".*kafle (\\d+) .* (\\d+) tys.*", "$1 $2").split(" ");
        // Fewer than 100 tiles means the frame drew only tiles near the centre, not the 65536 of
        // the whole zoom-8 grid.
        assertTrue(view.getStats(), Integer.parseInt(counts[0]) < 100 && Integer.parseInt(counts[1]) > 0);
    }

    @Test
    public void aQueuedTileStaysPendingUntilUploaded() throws Exception {
        // Six tiles are uploaded a frame; the seventh waits, and while it waits its key must stay pending, or the frame loads it again.
        File file = TestArchive.pmtiles(folder.newFile(), new TreeMap<>(Map.of(0L, TestArchive.tile(0, 0, 10, 10))), false, 0, 0);
        MapView view = view(file, new LinkedHashMap());
        SourceEntry entry = new SourceEntry(new ArchiveSource(file));
        // Each task reads the tile and queues its result right away; the key is marked pending
        // before the task runs.
        for (int i = 0; i < 7; i++) {
            view.pendingKeys.add("t" + i);
            new TileLoadTask(entry, 0, 0, 0, 0, view, "osm", "t" + i).run();
        }
        surface(view).onDrawFrame(null);
        // One frame uploads six of the seven queued results.
        assertEquals(6, view.tileCache.size());
        // t6 is still queued, and its key stays pending.
        assertEquals(Set.of("t6"), Set.copyOf(view.pendingKeys));
    }

    @Test
    public void evictionFreesTheOldestStaleTiles() throws Exception {
        MapView view = view(folder.newFile(), new LinkedHashMap());
        MapRenderer renderer = surface(view);
        for (int i = 0; i < 270; i++) {
            CachedTile tile = new CachedTile("t" + i, 0, 0, 0, 4096, List.of(), 0, List.of());
            // lastUsed runs from -1000 to -731, so t0 is the oldest and every tile was last used
            // in the past.
            tile.lastUsed = i - 1000;
            view.tileCache.put(tile.key, tile);
        }
        renderer.onDrawFrame(null);
        // One frame evicts down to 260 entries, dropping the ten oldest, t0 to t9.
        assertEquals(260, view.tileCache.size());
        assertFalse(view.tileCache.containsKey("t9"));
        assertTrue(view.tileCache.containsKey("t10"));
    }

    @Test
    public void unprojectInvertsTheProjection() throws Exception {
        MapView view = view(folder.newFile(), new LinkedHashMap());
        view.projection = new Projection(800, 600, 45, 30, 0.7, 36.87);
        // Projects the world point (120, -340) onto an 800 by 600 screen with this matrix.
        double[] screen = Matrix.transformVec(view.projection.matrix, 120, -340, 800, 600);
        double[] world = view.unproject((float) screen[0], (float) screen[1]);
        // unproject recovers the world point to within half a pixel.
        assertEquals(120, world[0], 0.5);
        assertEquals(-340, world[1], 0.5);
        // The centre shows at 0.7 of the height; flat and unturned, one world pixel is one screen pixel and north is up.
        double[] centre = Matrix.transformVec(view.projection.matrix, 0, 0, 800, 600);
        // 0.7 of a height of 600 is 420.
        assertEquals(420, centre[1], 1e-6);
        double[] north = Matrix.transformVec(new Projection(800, 600, 0, 0, 0.5, 36.87).matrix, 100, -100, 800, 600);
        assertEquals(500, north[0], 1e-6);
        // With 0, 0 and 0.5, world (100, -100) lands 100 px right of and 100 px above (400, 300),
        // at (500, 200), so negative world y points up.
        assertEquals(200, north[1], 1e-6);
    }
}
