/* Stand-in for the car library's NavigationTemplate. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.ActionStrip;

public final class NavigationTemplate {
    public final NavigationInfo navigationInfo;
    public final TravelEstimate destinationTravelEstimate;
    public final ActionStrip actionStrip;
    public final ActionStrip mapActionStrip;

    /**
     * No checks are made here, unlike the library's Builder.build, which throws
     * IllegalStateException when no action strip is set.
     */
    public NavigationTemplate(Builder builder) {
        this.navigationInfo = builder.mNavigationInfo;
        this.destinationTravelEstimate = builder.mDestinationTravelEstimate;
        this.actionStrip = builder.mActionStrip;
        this.mapActionStrip = builder.mMapActionStrip;
    }

    /* Stand-in for the car library's NavigationTemplate.Builder: mNavigationInfo, mDestinationTravelEstimate, mActionStrip, mMapActionStrip. */
    public static final class Builder {
        public NavigationInfo mNavigationInfo;
        public TravelEstimate mDestinationTravelEstimate;
        public ActionStrip mActionStrip;
        public ActionStrip mMapActionStrip;
    }
}
