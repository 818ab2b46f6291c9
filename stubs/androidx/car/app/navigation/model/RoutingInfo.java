/* Stand-in for the car library's RoutingInfo: the current step, the distance to it and the next step. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.Distance;

public final class RoutingInfo implements NavigationInfo {
    public final Step currentStep;
    public final Distance currentDistance;
    public final Step nextStep;

    public RoutingInfo(Builder builder) {
        this.currentStep = builder.mCurrentStep;
        this.currentDistance = builder.mCurrentDistance;
        this.nextStep = builder.mNextStep;
    }

    /* Stand-in for the car library's RoutingInfo.Builder: mCurrentStep, mCurrentDistance (the distance to it), mNextStep. */
    public static final class Builder {
        public Step mCurrentStep;
        public Distance mCurrentDistance;
        public Step mNextStep;
    }
}
