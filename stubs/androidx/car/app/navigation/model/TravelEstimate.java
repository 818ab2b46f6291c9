/* Stand-in for the car library's TravelEstimate: remaining distance and time, arrival. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.DateTimeWithZone;
import androidx.car.app.model.Distance;

public final class TravelEstimate {
    public final Distance remainingDistance;
    public final long remainingTimeSeconds;
    public final DateTimeWithZone arrivalTimeAtDestination;

    public TravelEstimate(Builder builder) {
        this.remainingDistance = builder.a;
        this.remainingTimeSeconds = builder.b;
        this.arrivalTimeAtDestination = builder.c;
    }

    public long getRemainingTimeSeconds() {
        return remainingTimeSeconds;
    }

    /* Stand-in for the car library's TravelEstimate.Builder (members R8-renamed): b is the remaining time in seconds. */
    public static final class Builder {
        public final Distance a;
        public final DateTimeWithZone c;
        public long b = -1L;

        public Builder(Distance remainingDistance, DateTimeWithZone arrival) {
            this.a = remainingDistance;
            this.c = arrival;
        }
    }
}
