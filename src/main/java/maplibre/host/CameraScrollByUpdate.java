/*
 * Value type for a camera scroll by dx and dy, compared and hashed field by field through
 * MessageEquality.
 */
package maplibre.host;

public final class CameraScrollByUpdate extends CameraUpdateBase {
    /**
     * Only an object of exactly this class can be equal, so a subclass instance never is. The
     * identity check comes after the class test.
     */
    @Override
    public boolean equals(Object other) {
        if (other != null && other.getClass().equals(CameraScrollByUpdate.class)) {
            CameraScrollByUpdate cameraScrollByUpdate = (CameraScrollByUpdate) other;
            if (this == other) {
                return true;
            }
            return MessageEquality.deepEquals(this.dx, cameraScrollByUpdate.dx) && MessageEquality.deepEquals(this.dy, cameraScrollByUpdate.dy);
        }
        return false;
    }

    /**
     * Folds the class hash, dx and dy in base 31, as (classHash * 31 + hash(dx)) * 31 + hash(dy),
     * in the field order of equals.
     */
    @Override
    public int hashCode() {
        return MessageEquality.deepHash(this.dy) + ((MessageEquality.deepHash(this.dx) + (CameraScrollByUpdate.class.hashCode() * 31)) * 31);
    }

    @Override
    public String toString() {
        return "PgCameraUpdateScrollBy(dx=" + this.dx + ", dy=" + this.dy + ")";
    }

    public CameraScrollByUpdate(double dx, double dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public final double dx;
    public final double dy;
}
