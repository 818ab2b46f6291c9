/* Stand-in for the car library's RoutingInfo: the current step, the distance to it and the next step. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.Distance;

public final class RoutingInfo implements NavigationInfo {
    public final Step currentStep;
    public final Distance currentDistance;
    public final Step nextStep;

    public RoutingInfo(Builder builder) {
        this.currentStep = builder.a;
        this.currentDistance = builder.b;
        this.nextStep = builder.c;
    }

    /* Stand-in for the car library's RoutingInfo.Builder (members R8-renamed): a current step, b its distance, c next step. */
    public static final class Builder {
        public Step a;
        public Distance b;
        public Step c;
    }
}
