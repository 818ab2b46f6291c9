/* Stand-in for the car library's DateTimeWithZone: epoch milliseconds in a time zone. */
package androidx.car.app.model;

import java.util.TimeZone;

public final class DateTimeWithZone {
    public final long timeSinceEpochMillis;
    public final TimeZone zone;

    private DateTimeWithZone(long timeSinceEpochMillis, TimeZone zone) {
        this.timeSinceEpochMillis = timeSinceEpochMillis;
        this.zone = zone;
    }

    public static DateTimeWithZone create(long timeSinceEpochMillis, TimeZone zone) {
        return new DateTimeWithZone(timeSinceEpochMillis, zone);
    }
}
