/* Stand-in for the car library's RoutingInfo: the current step, the distance to it and the next step. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.Distance;

public final class RoutingInfo implements NavigationInfo {
    public final Step currentStep;
    public final Distance currentDistance;
    public final Step nextStep;

    public RoutingInfo(l_2 builder) {
        this.currentStep = builder.a;
        this.currentDistance = builder.b;
        this.nextStep = builder.c;
    }
}
