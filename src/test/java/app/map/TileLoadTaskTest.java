/*
 * Decodes tiles from small PMTiles archives through TileLoadTask and checks the results. These
 * cover styled fill and line meshes, a label, empty results for a missing tile or a closed
 * archive, and tile lookup through runs and a leaf directory. Tasks run synchronously, and their
 * output is taken from the view's queue as a pair of key and TileData.
 */
package app.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.maplibre.MapLibreUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class TileLoadTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static TileData load(ArchiveSource source, MapView view, int z, int x, int y) {
        // Runs on this thread; the task posts its result to view.queue under key k.
        new TileLoadTask(new SourceEntry(source), z, x, y, z, view, "osm", "k").run();
        Pair ready = (Pair) view.queue.poll();
        assertEquals("k", ready.getFirst());
        return (TileData) ready.getSecond();
    }

    ArchiveSource archive(MapView[] view) throws Exception {
        // Fills the caller's one-element array with a view styled for this file and returns a
        // separate source over the same file; the zoom range is 0 to 1.
        File file = TestArchive.pmtiles(folder.newFile(), new TreeMap<>(java.util.Map.of(0L, TestArchive.tile(0, 500, 100, 500, 100, 600))), false, 0, 1);
        view[0] = new MapView(RuntimeEnvironment.getApplication(), MapLibreUtils.parseStyleJson(TestArchive.style(file)), new LinkedHashMap());
        return new ArchiveSource(file);
    }

    @Test
    public void tileDecodesIntoStyledFeaturesAndLabels() throws Exception {
        MapView[] view = new MapView[1];
        TileData data = load(archive(view), view[0], 0, 0, 0);
        // The sea fails the lake filter and the place yields a label, not a feature, so two
        // features remain.
        assertEquals(2, data.features.size());
        // Only the lake passes the filter; its triangles cover the square less the hole.
        TileFeature fill = data.features.get(0);
        assertEquals(1, fill.layer);
        assertEquals("fill", fill.kind);
        double area = 0;
        // Sums each triangle's signed area from the cross product, reading x and y at the start of
        // each six-float vertex.
        for (int i = 0; i < fill.indices.length; i += 3) {
            float[] v = fill.vertices;
            int a = fill.indices[i] * 6, b = fill.indices[i + 1] * 6, c = fill.indices[i + 2] * 6;
            area += ((v[b] - v[a]) * (v[c + 1] - v[a + 1]) - (v[b + 1] - v[a + 1]) * (v[c] - v[a])) / 2;
        }
        // The square's 10000 less the hole's 2500.
        assertEquals(7500, area, 1e-6);
        // Float 2 of a vertex is red: 0x33 from #336699, divided by 255.
        assertEquals(0x33 / 255f, fill.vertices[2], 1e-6);
        // The road: three points, two segments of two triangles; widths at zoom 0 and 1.
        TileFeature line = data.features.get(1);
        assertEquals("line", line.kind);
        // Two segments, each of two triangles with three indices, give 12.
        assertEquals(12, line.indices.length);
        assertEquals(60, line.vertices.length);
        assertEquals(2, line.vertices[4], 0);
        // Floats 4 and 5 of the first vertex hold the widths from the stops at zoom 0 and zoom 1.
        assertEquals(4, line.vertices[5], 0);
        Label label = data.labels.get(0);
        // Index 3 is the place layer in the style.
        assertEquals(3, label.layer);
        assertEquals("Warszawa", label.text);
        assertEquals(0, label.placement);
        assertArrayEquals(new int[] {2048, 2048}, label.anchor);
    }

    @Test
    public void absentTileAndClosedArchiveGiveEmptyTiles() throws Exception {
        MapView[] view = new MapView[1];
        ArchiveSource source = archive(view);
        // Tile 1/1/1 is not in the archive, which holds only id 0.
        assertTrue(load(source, view[0], 1, 1, 1).features.isEmpty());
        source.close();
        // Reading from a closed source still produces a result, with no features and no labels.
        TileData closed = load(source, view[0], 0, 0, 0);
        assertTrue(closed.features.isEmpty() && closed.labels.isEmpty());
    }

    @Test
    public void leafDirectoriesAndRunsFindTiles() throws Exception {
        // Ids number the zooms in turn and, within a zoom, follow a Hilbert curve. At zoom 1 the
        // order is (0,0), (0,1), (1,1), (1,0), and zoom 2 starts at 5.
        assertArrayEquals(new long[] {0, 1, 2, 3, 4, 5}, new long[] {ArchiveSource.tileId(0, 0, 0), ArchiveSource.tileId(1, 0, 0),
                ArchiveSource.tileId(1, 0, 1), ArchiveSource.tileId(1, 1, 1), ArchiveSource.tileId(1, 1, 0), ArchiveSource.tileId(2, 0, 0)});
        TreeMap<Long, byte[]> tiles = new TreeMap<>();
        // Ids 1 to 4 hold the same bytes, so they form one run.
        for (long id = 1; id <= 4; id++) {
            tiles.put(id, "a".getBytes());
        }
        tiles.put(ArchiveSource.tileId(2, 3, 1), "b".getBytes());
        ArchiveSource source = new ArchiveSource(TestArchive.pmtiles(folder.newFile(), tiles, true, 1, 2));
        // The header's zoom range is read back.
        assertEquals(1, source.spec.minZoom);
        assertEquals(2, source.spec.maxZoom);
        // Tile 1/1/0 is id 4, the last in the run, found through the root's leaf pointer.
        assertEquals("a", new String(TileLoadTask.gunzip(source.tile(1, 1, 0))));
        assertEquals("b", new String(TileLoadTask.gunzip(source.tile(2, 3, 1))));
        // Id 5 follows the run but holds no tile, and id 0 was never written.
        assertNull(source.tile(2, 0, 0));
        assertNull(source.tile(0, 0, 0));
    }
}
