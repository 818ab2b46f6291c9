/* Stand-in for the car library's MessageInfo.Builder (R8-renamed): a is the title. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarText;

public final class d_2 {
    public CarText a;
}
