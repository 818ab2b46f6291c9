/*
 * Immutable heading reading with value semantics: magnetic and true heading, their accuracy, x, y,
 * z and a timestamp. The Double fields are boxed and the constructor does not reject null. equals,
 * hashCode and toString all cover the same seven fields, so two readings hash alike whenever every
 * field matches.
 */
package app.maplibre.bridge;

import common.TypefaceHolder;

public final class UserHeading {
    public final Double magneticHeading;
    public final Double trueHeading;
    public final Double headingAccuracy;
    public final Double x;
    public final Double y;
    public final Double z;
    public final long timestamp;

    public UserHeading(Double magneticHeading, Double trueHeading, Double headingAccuracy, Double x, Double y, Double z, long timestamp) {
        this.magneticHeading = magneticHeading;
        this.trueHeading = trueHeading;
        this.headingAccuracy = headingAccuracy;
        this.x = x;
        this.y = y;
        this.z = z;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        // Uses an exact class match; the same instance is equal without comparing fields.
        if ((obj != null) && (obj.getClass().equals(UserHeading.class))) {
            if (this != obj) {
                UserHeading other = (UserHeading) obj;
                // Any one field that differs, timestamp included, makes the readings unequal.
                if (((!TypefaceHolder.areEqual(magneticHeading, other.magneticHeading)) || (!TypefaceHolder.areEqual(trueHeading, other.trueHeading)) || (!TypefaceHolder.areEqual(headingAccuracy, other.headingAccuracy)) || (!TypefaceHolder.areEqual(x, other.x)) || (!TypefaceHolder.areEqual(y, other.y)) || (!TypefaceHolder.areEqual(z, other.z)) || (!TypefaceHolder.areEqual(timestamp, other.timestamp)))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A 31-based fold from the class hash through the fields in declaration order: h =
        // classHash*31 + hash(magneticHeading), then h = h*31 + the hash of each next field,
        // ending with timestamp; int overflow simply wraps.
        return TypefaceHolder.hashOf(timestamp) + ((TypefaceHolder.hashOf(z) + (( TypefaceHolder.hashOf(y) + ((TypefaceHolder.hashOf(x) + (( TypefaceHolder.hashOf(headingAccuracy) + (((TypefaceHolder.hashOf(trueHeading) + ((TypefaceHolder.hashOf(magneticHeading) + (UserHeading.class.hashCode() * 31)) * 31)) * 31))) * 31)) * 31)) * 31)));
    }

    @Override
    public final String toString() {
        return "PgUserHeading(magneticHeading="+(magneticHeading)+", trueHeading="+(trueHeading)+", headingAccuracy="+(headingAccuracy)+", x="+(x)+", y="+(y)+", z="+(z)+", timestamp="+(timestamp)+')';
    }
}
