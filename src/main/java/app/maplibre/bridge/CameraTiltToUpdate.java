/*
 * Immutable camera message carrying one target tilt, with value equality so two updates with the
 * same tilt compare and hash alike.
 */
package app.maplibre.bridge;

import common.TypefaceHolder;

public final class CameraTiltToUpdate extends CameraUpdateMessage {
    public final double tilt;

    public CameraTiltToUpdate(double tilt) {
        this.tilt = tilt;
    }

    @Override
    public final boolean equals(Object obj) {
        // Uses an exact class match, not instanceof, and treats the same instance as equal without
        // checking the field.
        if ((obj != null) && (obj.getClass().equals(CameraTiltToUpdate.class))) {
            if (this != obj) {
                CameraTiltToUpdate other = (CameraTiltToUpdate) obj;
                if ((!TypefaceHolder.areEqual(tilt, other.tilt))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Class hash times 31 plus the tilt's hash, matching the one field that equals compares.
        return TypefaceHolder.hashOf(tilt)+(CameraTiltToUpdate.class.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "PgCameraUpdateTiltTo(tilt="+(tilt)+')';
    }
}
