/* Stand-in for the car library's NavigationTemplate.Builder (R8-renamed): a info, b estimate, c actions, d map actions. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.ActionStrip;

public final class e_2 {
    public NavigationInfo a;
    public TravelEstimate b;
    public ActionStrip c;
    public ActionStrip d;
}
