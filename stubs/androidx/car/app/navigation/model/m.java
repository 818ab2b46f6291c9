/* Stand-in for the car library's TravelEstimate.Builder (R8-renamed): b is the remaining time in seconds. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.DateTimeWithZone;
import androidx.car.app.model.Distance;

public final class m {
    public final Distance a;
    public final DateTimeWithZone c;
    public long b = -1L;

    public m(Distance remainingDistance, DateTimeWithZone arrival) {
        this.a = remainingDistance;
        this.c = arrival;
    }
}
