/* Stand-in for the car library's Destination. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarText;

public final class Destination {
    public final CarText name;

    public Destination(a_2 builder) {
        this.name = builder.a;
    }
}
