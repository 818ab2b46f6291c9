/*
 * Value type for a point in screen coordinates, with equality and hashing over x and then y
 * through MessageEquality.
 */
package maplibre.host;

public final class ScreenPoint {
    /**
     * Equal only to another object of exactly this class whose screenX and screenY both match
     * under MessageEquality.deepEquals.
     */
    @Override
    public boolean equals(Object other) {
        if (other != null && other.getClass().equals(ScreenPoint.class)) {
            ScreenPoint screenPoint = (ScreenPoint) other;
            if (this == other) {
                return true;
            }
            return MessageEquality.deepEquals(this.screenX, screenPoint.screenX) && MessageEquality.deepEquals(this.screenY, screenPoint.screenY);
        }
        return false;
    }

    /**
     * Uses the same base-31 fold as the camera updates: (classHash * 31 + hash(screenX)) * 31 +
     * hash(screenY).
     */
    @Override
    public int hashCode() {
        return MessageEquality.deepHash(this.screenY) + ((MessageEquality.deepHash(this.screenX) + (ScreenPoint.class.hashCode() * 31)) * 31);
    }

    @Override
    public String toString() {
        return "PgScreenPoint(x=" + this.screenX + ", y=" + this.screenY + ")";
    }

    public ScreenPoint(double screenX, double screenY) {
        this.screenX = screenX;
        this.screenY = screenY;
    }

    public final double screenX;
    public final double screenY;
}
