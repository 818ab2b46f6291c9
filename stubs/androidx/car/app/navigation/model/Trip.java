/* Stand-in for the car library's Trip: what the host shows on its cluster and heads-up display. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarText;

import java.util.List;
import java.util.ArrayList;

public final class Trip {
    public final List<Destination> destinations;
    public final List<Step> steps;
    public final List<TravelEstimate> destinationTravelEstimates;
    public final List<TravelEstimate> stepTravelEstimates;
    public final CarText currentRoad;

    public Trip(Builder builder) {
        this.destinations = builder.a;
        this.steps = builder.b;
        this.destinationTravelEstimates = builder.c;
        this.stepTravelEstimates = builder.d;
        this.currentRoad = builder.e;
    }

    /* Stand-in for the car library's Trip.Builder (members R8-renamed): a destinations, b steps, c and d their estimates, e road. */
    public static final class Builder {
        public final List<Destination> a = new ArrayList<>();
        public final List<Step> b = new ArrayList<>();
        public final List<TravelEstimate> c = new ArrayList<>();
        public final List<TravelEstimate> d = new ArrayList<>();
        public CarText e;
    }
}
