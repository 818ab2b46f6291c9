/*
 * Value type for one heading reading: magnetic and true heading, their accuracy, a three-part
 * vector and a timestamp, with field-by-field equality, hashing and a text form.
 */
package maplibre.host;

import app.util.PigeonUtils;

public final class UserHeading {
    /**
     * Equal only to an object of exactly this class whose seven fields all match under
     * MessageEquality.deepEquals. The first mismatch returns false.
     */
    @Override
    public boolean equals(Object other) {
        if (other != null && other.getClass().equals(UserHeading.class)) {
            UserHeading userHeading = (UserHeading) other;
            if (this == other) {
                return true;
            }
            if (!MessageEquality.deepEquals(this.magneticHeading, userHeading.magneticHeading) || !MessageEquality.deepEquals(this.trueHeading, userHeading.trueHeading) || !MessageEquality.deepEquals(this.headingAccuracy, userHeading.headingAccuracy) || !MessageEquality.deepEquals(this.vectorX, userHeading.vectorX) || !MessageEquality.deepEquals(this.vectorY, userHeading.vectorY) || !MessageEquality.deepEquals(this.vectorZ, userHeading.vectorZ) || !MessageEquality.deepEquals(this.timestamp, userHeading.timestamp)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Starts from classHash * 31, then adds each field in equals order, multiplying the running
     * value by 31 before each addition except the final timestamp.
     */
    @Override
    public int hashCode() {
        return MessageEquality.deepHash(this.timestamp) + ((MessageEquality.deepHash(this.vectorZ) + ((MessageEquality.deepHash(this.vectorY) + ((MessageEquality.deepHash(this.vectorX) + ((MessageEquality.deepHash(this.headingAccuracy) + ((MessageEquality.deepHash(this.trueHeading) + ((MessageEquality.deepHash(this.magneticHeading) + (UserHeading.class.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    /**
     * The vector parts are printed under the labels x, y and z, and PigeonUtils.finish adds the
     * timestamp and the closing text.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PgUserHeading(magneticHeading=");
        sb.append(this.magneticHeading);
        sb.append(", trueHeading=");
        sb.append(this.trueHeading);
        sb.append(", headingAccuracy=");
        sb.append(this.headingAccuracy);
        sb.append(", x=");
        sb.append(this.vectorX);
        sb.append(", y=");
        sb.append(this.vectorY);
        sb.append(", z=");
        sb.append(this.vectorZ);
        sb.append(", timestamp=");
        return PigeonUtils.finish(sb, this.timestamp, ")");
    }

    /**
     * Every heading value may be null, while timestamp is a primitive and so is always present.
     */
    public UserHeading(Double magneticHeading, Double trueHeading, Double headingAccuracy, Double vectorX, Double vectorY, Double vectorZ, long timestamp) {
        this.magneticHeading = magneticHeading;
        this.trueHeading = trueHeading;
        this.headingAccuracy = headingAccuracy;
        this.vectorX = vectorX;
        this.vectorY = vectorY;
        this.vectorZ = vectorZ;
        this.timestamp = timestamp;
    }

    public final Double headingAccuracy;
    public final Double magneticHeading;
    public final long timestamp;
    public final Double trueHeading;
    public final Double vectorX;
    public final Double vectorY;
    public final Double vectorZ;
}
