/* Stand-in for the car library's TravelEstimate: remaining distance and time, arrival. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.DateTimeWithZone;
import androidx.car.app.model.Distance;

public final class TravelEstimate {
    public final Distance remainingDistance;
    public final long remainingTimeSeconds;
    public final DateTimeWithZone arrivalTimeAtDestination;

    public TravelEstimate(m builder) {
        this.remainingDistance = builder.a;
        this.remainingTimeSeconds = builder.b;
        this.arrivalTimeAtDestination = builder.c;
    }

    public long getRemainingTimeSeconds() {
        return remainingTimeSeconds;
    }
}
