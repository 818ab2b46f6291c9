/*
 * Value type for a camera tilt change, equal only to another instance of exactly this class with a
 * matching tilt under MessageEquality.
 */
package maplibre.host;

public final class CameraTiltUpdate extends CameraUpdateBase {
    @Override
    public boolean equals(Object other) {
        if (other != null && other.getClass().equals(CameraTiltUpdate.class)) {
            if (this == other) {
                return true;
            }
            return MessageEquality.deepEquals(this.tilt, ((CameraTiltUpdate) other).tilt);
        }
        return false;
    }

    /**
     * The hash is classHash * 31 + hash(tilt), following the same pattern as the other camera
     * updates.
     */
    @Override
    public int hashCode() {
        return MessageEquality.deepHash(this.tilt) + (CameraTiltUpdate.class.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "PgCameraUpdateTiltTo(tilt=" + this.tilt + ")";
    }

    public CameraTiltUpdate(double tilt) {
        this.tilt = tilt;
    }

    public final double tilt;
}
