/* Stand-in for a media3 timeline internal named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package timeline;

public class PeriodInfo {
}
