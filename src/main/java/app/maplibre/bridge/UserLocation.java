/*
 * Immutable location fix with value semantics: a GeoPosition plus altitude, bearing, speed, two
 * accuracies and a timestamp. equals, hashCode and toString all cover the same seven fields. The
 * Double fields are boxed and are not checked for null by the constructor.
 */
package app.maplibre.bridge;

import common.TypefaceHolder;

public final class UserLocation {
    public final GeoPosition position;
    public final Double altitude;
    public final Double bearing;
    public final Double speed;
    public final Double horizontalAccuracy;
    public final Double verticalAccuracy;
    public final long timestamp;

    /**
     * The parameter order differs from the field order: timestamp comes first and position last,
     * so positional callers must follow this signature, not the declarations.
     */
    public UserLocation(long timestamp, Double altitude, Double bearing, Double speed, Double horizontalAccuracy, Double verticalAccuracy, GeoPosition position) {
        this.position = position;
        this.altitude = altitude;
        this.bearing = bearing;
        this.speed = speed;
        this.horizontalAccuracy = horizontalAccuracy;
        this.verticalAccuracy = verticalAccuracy;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj != null) && (obj.getClass().equals(UserLocation.class))) {
            if (this != obj) {
                UserLocation other = (UserLocation) obj;
                // Position is compared first; any differing field, timestamp included, makes the
                // fixes unequal.
                if (((!TypefaceHolder.areEqual(position, other.position)) || (!TypefaceHolder.areEqual(altitude, other.altitude)) || (!TypefaceHolder.areEqual(bearing, other.bearing)) || (!TypefaceHolder.areEqual(speed, other.speed)) || (!TypefaceHolder.areEqual(horizontalAccuracy, other.horizontalAccuracy)) || (!TypefaceHolder.areEqual(verticalAccuracy, other.verticalAccuracy)) || (!TypefaceHolder.areEqual(timestamp, other.timestamp)))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from the class hash times 31 and folds in position, altitude, bearing, speed, the
        // two accuracies and timestamp in that order, multiplying by 31 before each addition.
        return TypefaceHolder.hashOf(timestamp) + ((TypefaceHolder.hashOf(verticalAccuracy) + ((TypefaceHolder.hashOf(horizontalAccuracy) + ((TypefaceHolder.hashOf(speed) + ((TypefaceHolder.hashOf(bearing) + ((TypefaceHolder.hashOf(altitude) + ((TypefaceHolder.hashOf(position) + (UserLocation.class.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31)));
    }

    @Override
    public final String toString() {
        return "PgUserLocation(position="+(position)+", altitude="+(altitude)+", bearing="+(bearing)+", speed="+(speed)+", horizontalAccuracy="+(horizontalAccuracy)+", verticalAccuracy="+(verticalAccuracy)+", timestamp="+(timestamp)+')';
    }
}
