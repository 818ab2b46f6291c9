/* Stand-in for the car library's Destination.Builder (R8-renamed): a is the name. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarText;

public final class a_2 {
    public CarText a;
}
