/*
 * Value object with final fields that describes one manually supplied location: a position, a
 * timestamp, and Double values for accuracy, altitude, bearing and speed. equals, hashCode and
 * toString all cover the same seven fields in the same order.
 */
package app.maplibre.bridge;

public final class ManualLocationUpdate {
    public final GeoPosition position;

    public final long timestamp;

    /**
     * These Double fields are boxed, so any of them may hold null, and that null takes part in
     * equality and hashing like any other value.
     */
    public final Double horizontalAccuracy;

    public final Double verticalAccuracy;

    public final Double altitude;

    public final Double bearing;

    public final Double speed;

    public ManualLocationUpdate(long timestamp, Double horizontalAccuracy, Double verticalAccuracy, Double altitude, Double bearing, Double speed, GeoPosition position) {
        this.position = position;
        this.timestamp = timestamp;
        this.horizontalAccuracy = horizontalAccuracy;
        this.verticalAccuracy = verticalAccuracy;
        this.altitude = altitude;
        this.bearing = bearing;
        this.speed = speed;
    }

    public final boolean equals(Object obj) {
        // Only an object of exactly this class can compare equal; null and any other class return
        // false before a field is read.
        if (obj == null || !obj.getClass().equals(ManualLocationUpdate.class)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ManualLocationUpdate other = (ManualLocationUpdate) obj;
        // Fields are compared in declaration order through base.TypefaceHolder.areEqual, and the
        // comparison stops at the first mismatch.
        return base.TypefaceHolder.areEqual(this.position, other.position) && base.TypefaceHolder.areEqual(this.timestamp, other.timestamp) && base.TypefaceHolder.areEqual(this.horizontalAccuracy, other.horizontalAccuracy) && base.TypefaceHolder.areEqual(this.verticalAccuracy, other.verticalAccuracy) && base.TypefaceHolder.areEqual(this.altitude, other.altitude) && base.TypefaceHolder.areEqual(this.bearing, other.bearing) && base.TypefaceHolder.areEqual(this.speed, other.speed);
    }

    public final int hashCode() {
        // Starts from this class's hash times 31, then folds in each field in the same order
        // equals uses, multiplying the running total by 31 before each addition; speed is added
        // last.
        return base.TypefaceHolder.hashOf(this.speed) + ((base.TypefaceHolder.hashOf(this.bearing) + ((base.TypefaceHolder.hashOf(this.altitude) + ((base.TypefaceHolder.hashOf(this.verticalAccuracy) + ((base.TypefaceHolder.hashOf(this.horizontalAccuracy) + ((base.TypefaceHolder.hashOf(this.timestamp) + ((base.TypefaceHolder.hashOf(this.position) + (ManualLocationUpdate.class.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "PgManualLocationUpdate(position=" + this.position + ", timestamp=" + this.timestamp + ", horizontalAccuracy=" + this.horizontalAccuracy + ", verticalAccuracy=" + this.verticalAccuracy + ", altitude=" + this.altitude + ", bearing=" + this.bearing + ", speed=" + this.speed + ")";
    }
}
