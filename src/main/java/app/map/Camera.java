/*
 * Holds the map camera: normalized Mercator position, zoom, mode, tilt and bearing in degrees,
 * and the eased centre fraction and field of view. setCenter turns latitude and longitude into 0..1
 * coordinates stored in normalizedX and normalizedY, and approach eases a value toward a target.
 * The fields are volatile, so each write is visible to other threads, but normalizedX and
 * normalizedY are not updated together atomically.
 */
package app.map;

import kotlin.ranges.RangesKt;

public final class Camera {
    public volatile double normalizedX;
    public volatile double normalizedY;
    public volatile double tilt;
    public volatile double zoom;
    public volatile MapMode mode;
    public volatile double angleDeg;
    public volatile double centerX;
    public volatile double centerY;

    // Moves a value 22% of the way towards the target, snapping when close enough.
    public static final double approach(double current, double target) {
        double delta = target - current;
        // E.g. from 0 toward 1: 0.22, then 0.3916, until the gap drops below 0.01.
        if (Math.abs(delta) < 0.01) {
            return target;
        }
        return delta * 0.22 + current;
    }

    public final void setCenter(double latitude, double longitude) {
        this.normalizedX = (longitude + 180) / 360;
        // Clamping to ±85 degrees keeps tan and log finite. Longitude -180 maps to 0 and 180 maps
        // to 1.
        double latitudeRadians = RangesKt.coerceIn(latitude, -85.0D, 85.0D) * Math.PI / 180;
        double tan = Math.tan(latitudeRadians);
        // Latitude 0 gives 0.5; northern latitudes give smaller values.
        this.normalizedY = (1 - Math.log(1 / Math.cos(latitudeRadians) + tan) / Math.PI) / 2;
    }
}
