/* Stand-in for the car library's Trip: what the host shows on its cluster and heads-up display. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarText;

import java.util.List;

public final class Trip {
    public final List<Destination> destinations;
    public final List<Step> steps;
    public final List<TravelEstimate> destinationTravelEstimates;
    public final List<TravelEstimate> stepTravelEstimates;
    public final CarText currentRoad;

    public Trip(n_2 builder) {
        this.destinations = builder.a;
        this.steps = builder.b;
        this.destinationTravelEstimates = builder.c;
        this.stepTravelEstimates = builder.d;
        this.currentRoad = builder.e;
    }
}
