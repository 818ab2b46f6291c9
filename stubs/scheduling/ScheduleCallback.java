/* Stand-in for Google datatransport's TransportScheduleCallback as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only): told how scheduling ended, null on success. */
package scheduling;

public interface ScheduleCallback {
    void onSchedule(Exception error);
}
