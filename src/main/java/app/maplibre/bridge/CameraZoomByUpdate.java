/*
 * Immutable camera message pairing a zoom change with a screen focus point, compared and hashed by
 * both values.
 */
package app.maplibre.bridge;

import common.TypefaceHolder;

public final class CameraZoomByUpdate extends CameraUpdateMessage {
    public final double amount;
    public final ScreenPoint focus;

    public CameraZoomByUpdate(double amount, ScreenPoint focus) {
        this.amount = amount;
        this.focus = focus;
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj != null) && (obj.getClass().equals(CameraZoomByUpdate.class))) {
            if (this != obj) {
                CameraZoomByUpdate other = (CameraZoomByUpdate) obj;
                // Unequal as soon as either the amount or the focus differs, each judged by
                // TypefaceHolder.areEqual.
                if (((!TypefaceHolder.areEqual(amount, other.amount)) || (!TypefaceHolder.areEqual(focus, other.focus)))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the class hash, then amount, then focus, multiplying by 31 between steps, so
        // swapping the two values changes the hash.
        return TypefaceHolder.hashOf(focus) + ((TypefaceHolder.hashOf(amount) + (CameraZoomByUpdate.class.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "PgCameraUpdateZoomBy(amount="+(amount)+", focus="+(focus)+')';
    }
}
