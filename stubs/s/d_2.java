/* Stand-in for the car library's CarIconConstraints (R8-renamed): c is DEFAULT, which takes any icon. */
package s;

import androidx.car.app.model.CarIcon;

public final class d_2 {
    public static final d_2 c = new d_2();

    public void b(CarIcon icon) {
    }
}
