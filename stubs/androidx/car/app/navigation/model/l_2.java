/* Stand-in for the car library's RoutingInfo.Builder (R8-renamed): a current step, b its distance, c next step. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.Distance;

public final class l_2 {
    public Step a;
    public Distance b;
    public Step c;
}
