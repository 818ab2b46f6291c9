/* Stand-in for Google datatransport's TransportScheduleCallback as named by an unused role of androidx.car.app.utils.b_2 (declaration only). */
package scheduling;

public interface ScheduleCallback {
}
