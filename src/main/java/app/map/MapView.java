/*
 * GL surface view that owns the map camera and turns touches into camera changes: drags pan, pinch
 * and double tap zoom through zoomAt, and a two-finger twist rotates. Each change calls
 * requestRender, since frames are drawn only on request, and then runs the onChange action if one
 * is set. Screen points reach world coordinates through unproject, which inverts the matrix held
 * in the volatile projection field, so panning and anchored zoom do nothing until a projection
 * exists. It also builds the glyph atlas, the label layout and a two-thread worker pool that is
 * shut down on detach.
 */
package app.map;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import callbacks.TaggedCallback;
import app.dispatch.TaggedHolder;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MapView extends GLSurfaceView {
    public static final int DEFAULT_STATE = 0;
    public long lastFrameTime;
    public volatile boolean night;
    public Function0 onChange;
    public volatile Projection projection;
    /**
     * Focus of the previous touch event in view pixels; each move pans by the world distance from
     * here to the new focus.
     */
    public float lastX;
    public float lastY;
    public final TaggedHolder source;
    public final LinkedHashMap assetMap;
    public final String assetPrefix;
    public final Camera camera;
    public final float density;
    public volatile String stats;
    /**
     * Degrees of the line between the first two pointers at the last move; NaN means no baseline,
     * so the next move only records one.
     */
    public double lastAngle;
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    public final ExecutorService executor;
    public final ConcurrentHashMap.KeySetView pendingKeys;
    public final ConcurrentLinkedQueue queue;
    public final HashMap tileCache;
    public final GlyphAtlas glyphAtlas;
    public final LabelRenderer labelRenderer;

    public MapView(Context context, TaggedHolder source, LinkedHashMap assetMap) {
        super(context);
        this.source = source;
        this.assetMap = assetMap;
        this.assetPrefix = "flutter_assets/assets/";
        // Starts at zoom 5 in 2D mode with the normalized position at the middle of the world.
        Camera camera = new Camera();
        camera.normalizedX = 0.5d;
        camera.normalizedY = 0.5d;
        camera.zoom = 5.0d;
        camera.mode = MapMode.D2;
        camera.centerX = 0.5d;
        camera.centerY = 36.87d;
        this.camera = camera;
        this.density = context.getResources().getDisplayMetrics().density;
        this.stats = "";
        // An OpenGL ES 3 context, matching the ES3 renderable type EglConfigChooser requests.
        setEGLContextClientVersion(3);
        setEGLConfigChooser(new EglConfigChooser());
        setRenderer(new MapRenderer(this));
        // Frames are drawn only after requestRender, so every camera change in this class calls
        // it.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        this.lastAngle = Double.NaN;
        this.scaleDetector = new ScaleGestureDetector(context, new MapScaleListener(this));
        this.gestureDetector = new GestureDetector(context, new MapGestureListener(0, this));
        this.executor = Executors.newFixedThreadPool(2, new WorkerThreadFactory());
        this.pendingKeys = ConcurrentHashMap.newKeySet();
        this.queue = new ConcurrentLinkedQueue<>();
        this.tileCache = new HashMap<>();
        this.glyphAtlas = new GlyphAtlas(new TaggedCallback(10, this, context));
        this.labelRenderer = new LabelRenderer(this.glyphAtlas);
    }

    public static final void zoomAt(MapView mapView, float focusX, float focusY, double zoomDelta) {
        // Unprojected before the zoom changes, so the anchor is measured against the old
        // projection.
        double[] anchor = mapView.unproject(focusX, focusY);
        Camera camera = mapView.camera;
        double oldZoom = camera.zoom;
        // Zoom is always kept within 1 to 20 levels.
        camera.zoom = RangesKt.coerceIn(camera.zoom + zoomDelta, 1.0d, 20.0d);
        // The anchor correction is applied only while the camera is nearly flat (tilt below 1).
        if (anchor != null && mapView.camera.tilt < 1.0d) {
            // Fraction of the anchor offset the center moves so the anchor stays under the focus,
            // from the zoom change left after the clamp: 1 gives 1 - 0.5 = 0.5, -1 gives 1 - 2 = -1.
            double shift = 1 - Math.pow(2.0d, oldZoom - camera.zoom);
            double tileSizePx = mapView.density * 512.0d;
            // World width in pixels at the old zoom, where the anchor was measured; density 2 and
            // zoom 6 give 64 * 1024 = 65536, so an anchor 1000 away with shift 0.5 moves
            // normalizedX by about 0.0076.
            double worldSizePx = Math.pow(2.0d, oldZoom) * tileSizePx;
            Camera camera2 = mapView.camera;
            camera2.normalizedX = anchor[0] * shift / worldSizePx + camera2.normalizedX;
            Camera camera3 = mapView.camera;
            camera3.normalizedY = anchor[1] * shift / worldSizePx + camera3.normalizedY;
        }
        mapView.requestRender();
        Function0 listener = mapView.onChange;
        if (listener != null) {
            listener.invoke();
        }
    }

    /**
     * tileKey(3, 4, 5, 2, "src") gives "src/3/4/5@2".
     */
    public static String tileKey(int z, int x, int y, int ratio, String source) {
        return source + "/" + z + "/" + x + "/" + y + "@" + ratio;
    }

    /** Average x of all pointers, leaving out the one going up. */
    public static float averageX(MotionEvent event) {
        // Only ACTION_POINTER_UP skips its own pointer; for any other action actionIndex stays -1 and every
        // pointer counts.
        int actionIndex = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0.0f;
        int count = 0;
        for (int index = 0; index < event.getPointerCount(); index++) {
            if (index != actionIndex) {
                x += event.getX(index);
                count++;
            }
        }
        // When the only pointer is the one going up, count is 0; forcing 1 returns 0 instead of
        // dividing by zero.
        if (count < 1) {
            count = 1;
        }
        return x / count;
    }

    /** Average y of all pointers, leaving out the one going up. */
    public static float averageY(MotionEvent event) {
        // Same rule as averageX, applied to y.
        int actionIndex = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float y = 0.0f;
        int count = 0;
        for (int index = 0; index < event.getPointerCount(); index++) {
            if (index != actionIndex) {
                y += event.getY(index);
                count++;
            }
        }
        if (count < 1) {
            count = 1;
        }
        return y / count;
    }

    /** Multiplies a column-major 4x4 matrix by (x, y, z, 1) and divides by w. */
    public static final double[] transform(double[] m, double _x, double _y, double _z) {
        double[] result = new double[4];
        for (int i = 0; i < 4; i++) {
            // Column-major: the entry in row i, column j sits at m[i + 4j], so row i is dotted
            // with (x, y, z, 1).
            result[i] = (m[i + 8] * _z + (m[i + 4] * _y + m[i] * _x)) + m[i + 12];
        }
        double w = result[3];
        return new double[]{result[0] / w, result[1] / w, result[2] / w};
    }

    /** Maps a screen point onto the z = 0 plane through the inverse of the projection matrix. */
    public final double[] unproject(float screenX, float screenY) {
        // Read once, so matrix, width and height all come from one Projection even if the volatile
        // field is replaced meanwhile.
        Projection projection = this.projection;
        if (projection == null) {
            return null;
        }
        double[] m = projection.matrix;
        m.getClass();
        double[] inverse = new double[16];
        // Inverse by cofactors: each entry is an adjugate term, divided by the determinant below.
        inverse[0] = m[13] * m[6] * m[11] + (m[9] * m[7] * m[14] + (m[5] * m[10] * m[15] - m[5] * m[11] * m[14] - m[9] * m[6] * m[15])) - m[13] * m[7] * m[10];
        inverse[4] = m[12] * m[7] * m[10] + (m[8] * m[6] * m[15] + (m[4] * m[11] * m[14] + -m[4] * m[10] * m[15]) - m[8] * m[7] * m[14] - m[12] * m[6] * m[11]);
        inverse[8] = m[12] * m[5] * m[11] + (m[8] * m[7] * m[13] + (m[4] * m[9] * m[15] - m[4] * m[11] * m[13] - m[8] * m[5] * m[15])) - m[12] * m[7] * m[9];
        inverse[12] = m[12] * m[6] * m[9] + (m[5] * m[8] * m[14] + (m[4] * m[10] * m[13] + -m[4] * m[9] * m[14]) - m[8] * m[6] * m[13] - m[12] * m[5] * m[10]);
        inverse[1] = m[13] * m[3] * m[10] + (m[9] * m[2] * m[15] + (m[1] * m[11] * m[14] + -m[1] * m[10] * m[15]) - m[9] * m[3] * m[14] - m[13] * m[2] * m[11]);
        inverse[5] = m[12] * m[2] * m[11] + (m[8] * m[3] * m[14] + (m[0] * m[10] * m[15] - m[0] * m[11] * m[14] - m[8] * m[2] * m[15])) - m[12] * m[3] * m[10];
        inverse[9] = m[9] * (m[12] * m[3]) + (m[8] * m[1] * m[15] + (m[0] * m[11] * m[13] + -m[0] * m[9] * m[15]) - m[8] * m[3] * m[13] - m[12] * m[1] * m[11]);
        inverse[13] = m[12] * m[1] * m[10] + (m[8] * m[2] * m[13] + (m[0] * m[9] * m[14] - m[0] * m[10] * m[13] - m[8] * m[1] * m[14])) - m[12] * m[2] * m[9];
        inverse[2] = m[2] * m[13] * m[7] + (m[5] * m[3] * m[14] + (m[1] * m[6] * m[15] - m[1] * m[7] * m[14] - m[5] * m[2] * m[15])) - m[13] * m[3] * m[6];
        inverse[6] = m[6] * (m[12] * m[3]) + (m[4] * m[2] * m[15] + (m[0] * m[7] * m[14] + -m[0] * m[6] * m[15]) - m[4] * m[3] * m[14] - m[12] * m[2] * m[7]);
        inverse[10] = m[12] * m[1] * m[7] + (m[4] * m[3] * m[13] + (m[0] * m[5] * m[15] - m[0] * m[7] * m[13] - m[15] * (m[4] * m[1]))) - m[12] * m[3] * m[5];
        inverse[14] = m[12] * m[2] * m[5] + (m[14] * (m[4] * m[1]) + (m[0] * m[6] * m[13] + -m[0] * m[5] * m[14]) - m[13] * (m[4] * m[2]) - m[12] * m[1] * m[6]);
        inverse[3] = m[3] * m[9] * m[6] + (m[5] * m[2] * m[11] + (m[1] * m[7] * m[10] + -m[1] * m[6] * m[11]) - m[5] * m[3] * m[10] - m[9] * m[2] * m[7]);
        inverse[7] = m[7] * (m[8] * m[2]) + (m[4] * m[3] * m[10] + (m[0] * m[6] * m[11] - m[0] * m[7] * m[10] - m[4] * m[2] * m[11])) - m[8] * m[3] * m[6];
        inverse[11] = m[8] * m[3] * m[5] + (m[11] * (m[4] * m[1]) + (m[0] * m[7] * m[9] + -m[0] * m[5] * m[11]) - m[4] * m[3] * m[9] - m[7] * (m[8] * m[1]));
        inverse[15] = m[8] * m[1] * m[6] + (m[4] * m[2] * m[9] + (m[0] * m[5] * m[10] - m[0] * m[6] * m[9] - m[4] * m[1] * m[10])) - m[8] * m[2] * m[5];
        // Laplace expansion over m[0] to m[3], reusing their four cofactors already computed.
        double determinant = m[3] * inverse[12] + (m[2] * inverse[8] + (m[1] * inverse[4] + m[0] * inverse[0]));
        // A near-singular matrix gives no inverse, and unproject returns null.
        if (Math.abs(determinant) < 1.0E-30d) {
            inverse = null;
        } else {
            for (int i = 0; i < 16; i++) {
                inverse[i] = inverse[i] / determinant;
            }
        }
        double[] inverted = inverse;
        if (inverted == null) {
            return null;
        }
        // Screen to device coordinates: x 0 maps to -1 and width to 1; y is flipped so the top
        // edge is 1.
        double ndcX = ((screenX * 2.0d) / projection.width) - 1.0d;
        double ndcY = 1.0d - ((screenY * 2.0d) / projection.height);
        // The screen ray runs from depth -1 to depth 1 in device space.
        double[] nearPoint = transform(inverted, ndcX, ndcY, -1.0d);
        double[] farPoint = transform(inverted, ndcX, ndcY, 1.0d);
        double depthSpan = farPoint[2] - nearPoint[2];
        if (Math.abs(depthSpan) < 1.0E-12d) {
            return null;
        }
        // t is where the ray meets world z = 0; near z -2 and far z 6 give t = 0.25.
        double t = (-nearPoint[2]) / depthSpan;
        // A crossing outside the near-to-far segment returns null, as does a ray parallel to the
        // plane above.
        if (t < 0.0d || t > 1.0d) {
            return null;
        }
        return new double[]{nearPoint[0] + ((farPoint[0] - nearPoint[0]) * t), nearPoint[1] + ((farPoint[1] - nearPoint[1]) * t)};
    }

    public final Camera getCamera() {
        return this.camera;
    }

    public final boolean getNight() {
        return this.night;
    }

    public final Function0 getOnChange() {
        return this.onChange;
    }

    public final String getStats() {
        return this.stats;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // shutdownNow drops queued tasks and interrupts running ones; the pool is final and never
        // recreated here.
        this.executor.shutdownNow();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        event.getClass();
        // Both detectors see every event before the pan and rotate handling below, so pinch and
        // double tap work alongside dragging.
        this.scaleDetector.onTouchEvent(event);
        this.gestureDetector.onTouchEvent(event);
        int actionMasked = event.getActionMasked();
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_MOVE) {
                // Pointer down and up change the pointer set: the focus resets to the new average so
                // the pan does not jump, and the angle baseline is cleared.
                if (actionMasked != MotionEvent.ACTION_POINTER_DOWN && actionMasked != MotionEvent.ACTION_POINTER_UP) {
                    return true;
                }
                this.lastX = averageX(event);
                this.lastY = averageY(event);
                this.lastAngle = Double.NaN;
                return true;
            }
            // Move path: pan by the world distance between the previous and current focus, then
            // rotate when two pointers are down.
            float focusX = averageX(event);
            float focusY = averageY(event);
            double[] previousPoint = unproject(this.lastX, this.lastY);
            double[] currentPoint = unproject(focusX, focusY);
            double tileSizePx = this.density * 512.0d;
            double worldSizePx = Math.pow(2.0d, this.camera.zoom) * tileSizePx;
            if (previousPoint != null && currentPoint != null) {
                // Each pan axis is limited to a quarter of the world width per event.
                double minShift = (-worldSizePx) / 4;
                double maxShift = worldSizePx / 4;
                double shiftX = RangesKt.coerceIn(currentPoint[0] - previousPoint[0], minShift, maxShift);
                double shiftY = RangesKt.coerceIn(currentPoint[1] - previousPoint[1], minShift, maxShift);
                // Subtracting makes the map follow the finger. x wraps into [0, 1): 0.02 - 0.05
                // gives -0.03, % 1 keeps -0.03, + 1 gives 0.97; y is clamped, so it never wraps.
                this.camera.normalizedX = ((this.camera.normalizedX - shiftX / worldSizePx) % 1.0d + 1.0d) % 1.0d;
                this.camera.normalizedY = RangesKt.coerceIn(this.camera.normalizedY - shiftY / worldSizePx, 0.0d, 1.0d);
                requestRender();
                Function0 listener = this.onChange;
                if (listener != null) {
                    listener.invoke();
                }
            }
            // Updated even when unproject failed, so the next move measures from this point.
            this.lastX = focusX;
            this.lastY = focusY;
            if (event.getPointerCount() >= 2) {
                // Angle of the line from pointer 0 to pointer 1, in degrees from -180 to 180.
                double angle = Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)) * 180 / Math.PI;
                if (!Double.isNaN(this.lastAngle)) {
                    double angleDeg = angle - this.lastAngle;
                    // Wraps the change across the 180 seam: last 170 and now -170 give -340,
                    // corrected to 20.
                    if (angleDeg > 180.0d) {
                        angleDeg -= 360.0d;
                    } else if (angleDeg < -180.0d) {
                        angleDeg += 360.0d;
                    }
                    Camera camera2 = this.camera;
                    // Rotates the camera against the measured change; since angleDeg is within [0,
                    // 360) and the change within 180, the result stays in [0, 360).
                    camera2.angleDeg = (camera2.angleDeg - angleDeg + 360.0d) % 360.0d;
                }
                this.lastAngle = angle;
            }
            return true;
        }
        // ACTION_DOWN starts a gesture at the raw touch point with no angle baseline.
        this.lastX = event.getX();
        this.lastY = event.getY();
        this.lastAngle = Double.NaN;
        return true;
    }

    public final void setMode(MapMode mode) {
        mode.getClass();
        // Applied, drawn and reported like any other camera change.
        this.camera.mode = mode;
        requestRender();
        Function0 listener = this.onChange;
        if (listener != null) {
            listener.invoke();
        }
    }

    public final void setNight(boolean night) {
        // Only stores the flag; no render is requested here.
        this.night = night;
    }

    public final void setOnChange(Function0 listener) {
        this.onChange = listener;
    }

    public final void setStats(String str) {
        str.getClass();
        this.stats = str;
    }
}
