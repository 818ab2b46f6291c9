/* Stand-in for the car library's NavigationTemplate. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.ActionStrip;

public final class NavigationTemplate {
    public final NavigationInfo navigationInfo;
    public final TravelEstimate destinationTravelEstimate;
    public final ActionStrip actionStrip;
    public final ActionStrip mapActionStrip;

    public NavigationTemplate(Builder builder) {
        this.navigationInfo = builder.a;
        this.destinationTravelEstimate = builder.b;
        this.actionStrip = builder.c;
        this.mapActionStrip = builder.d;
    }

    /* Stand-in for the car library's NavigationTemplate.Builder (members R8-renamed): a info, b estimate, c actions, d map actions. */
    public static final class Builder {
        public NavigationInfo a;
        public TravelEstimate b;
        public ActionStrip c;
        public ActionStrip d;
    }
}
