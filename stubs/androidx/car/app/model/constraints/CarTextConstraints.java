/* Stand-in for the car library's CarTextConstraints: TEXT_ONLY plain text, TEXT_AND_ICON text for a cue; both take any text (validateOrThrow). */
package androidx.car.app.model.constraints;

import androidx.car.app.model.CarText;

public final class CarTextConstraints {
    public static final CarTextConstraints TEXT_ONLY = new CarTextConstraints();
    public static final CarTextConstraints TEXT_AND_ICON = new CarTextConstraints();

    public void validateOrThrow(CarText text) {
    }
}
