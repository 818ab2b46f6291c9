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
        this.destinations = builder.mDestinations;
        this.steps = builder.mSteps;
        this.destinationTravelEstimates = builder.mDestinationTravelEstimates;
        this.stepTravelEstimates = builder.mStepTravelEstimates;
        this.currentRoad = builder.mCurrentRoad;
    }

    /* Stand-in for the car library's Trip.Builder: mDestinations, mSteps, their estimates mDestinationTravelEstimates and mStepTravelEstimates, mCurrentRoad. */
    public static final class Builder {
        public final List<Destination> mDestinations = new ArrayList<>();
        public final List<Step> mSteps = new ArrayList<>();
        public final List<TravelEstimate> mDestinationTravelEstimates = new ArrayList<>();
        public final List<TravelEstimate> mStepTravelEstimates = new ArrayList<>();
        public CarText mCurrentRoad;
    }
}
