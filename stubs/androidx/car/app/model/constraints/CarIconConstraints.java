/* Stand-in for the car library's CarIconConstraints: DEFAULT takes any icon (validateOrThrow). */
package androidx.car.app.model.constraints;

import androidx.car.app.model.CarIcon;

public final class CarIconConstraints {
    public static final CarIconConstraints DEFAULT = new CarIconConstraints();

    public void validateOrThrow(CarIcon icon) {
    }
}
