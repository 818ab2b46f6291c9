/* Stand-in for the car library's NavigationTemplate. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.ActionStrip;

public final class NavigationTemplate {
    public final NavigationInfo navigationInfo;
    public final TravelEstimate destinationTravelEstimate;
    public final ActionStrip actionStrip;
    public final ActionStrip mapActionStrip;

    public NavigationTemplate(e_2 builder) {
        this.navigationInfo = builder.a;
        this.destinationTravelEstimate = builder.b;
        this.actionStrip = builder.c;
        this.mapActionStrip = builder.d;
    }
}
