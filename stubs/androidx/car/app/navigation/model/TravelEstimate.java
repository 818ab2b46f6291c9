/* Stand-in for the car library's TravelEstimate: remaining distance and time, arrival. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.DateTimeWithZone;
import androidx.car.app.model.Distance;

public final class TravelEstimate {
    public final Distance remainingDistance;
    public final long remainingTimeSeconds;
    public final DateTimeWithZone arrivalTimeAtDestination;

    public TravelEstimate(Builder builder) {
        this.remainingDistance = builder.mRemainingDistance;
        this.remainingTimeSeconds = builder.mRemainingTimeSeconds;
        this.arrivalTimeAtDestination = builder.mArrivalTimeAtDestination;
    }

    public long getRemainingTimeSeconds() {
        return remainingTimeSeconds;
    }

    /* Stand-in for the car library's TravelEstimate.Builder: mRemainingDistance, mArrivalTimeAtDestination, mRemainingTimeSeconds. */
    public static final class Builder {
        public final Distance mRemainingDistance;
        public final DateTimeWithZone mArrivalTimeAtDestination;
        public long mRemainingTimeSeconds = -1L;

        /**
         * This stub keeps null arguments, unlike the library's Builder, which throws
         * NullPointerException for either one.
         */
        public Builder(Distance remainingDistance, DateTimeWithZone arrival) {
            this.mRemainingDistance = remainingDistance;
            this.mArrivalTimeAtDestination = arrival;
        }
    }
}
