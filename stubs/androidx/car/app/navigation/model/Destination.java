/* Stand-in for the car library's Destination. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarText;

public final class Destination {
    public final CarText name;

    public Destination(Builder builder) {
        this.name = builder.mName;
    }

    /* Stand-in for the car library's Destination.Builder: mName is the name. */
    public static final class Builder {
        public CarText mName;
    }
}
