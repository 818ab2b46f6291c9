/* Stand-in for the car library's CarIconConstraints (members R8-renamed): c is DEFAULT, which takes any icon. */
package androidx.car.app.model.constraints;

import androidx.car.app.model.CarIcon;

public final class CarIconConstraints {
    public static final CarIconConstraints c = new CarIconConstraints();

    public void b(CarIcon icon) {
    }
}
