/* Stand-in for the car library's Trip.Builder (R8-renamed): a destinations, b steps, c and d their estimates, e road. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarText;

import java.util.ArrayList;
import java.util.List;

public final class n_2 {
    public final List<Destination> a = new ArrayList<>();
    public final List<Step> b = new ArrayList<>();
    public final List<TravelEstimate> c = new ArrayList<>();
    public final List<TravelEstimate> d = new ArrayList<>();
    public CarText e;
}
