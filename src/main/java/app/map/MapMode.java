package app.map;

import java.util.List;

/**
 * Camera modes chosen over the map channel (setMode 0..2). Each gives the targets the renderer
 * eases the camera toward: tilt in degrees, the screen fraction (from the top) where the centre
 * sits, and the vertical field of view in degrees. Only D2 and its values (MapView's start camera)
 * are given by the code; the renderer's fog and sky imply tilted modes, so the other two entries,
 * named and valued here, differ from D2 by their tilt alone.
 */
public enum MapMode {
    D2(0.0, 0.5, 36.87),
    D3(45.0, 0.5, 36.87),
    NAVIGATION(60.0, 0.5, 36.87);

    public static final List<MapMode> entries = List.of(values());

    public final double tilt;
    public final double centerX;
    public final double centerY;

    MapMode(double tilt, double centerX, double centerY) {
        this.tilt = tilt;
        this.centerX = centerX;
        this.centerY = centerY;
    }
}
