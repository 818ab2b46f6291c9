/* Stand-in for a media3 event holder named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package events;

import source.PeriodId;

public class WindowEvent {
    public int windowIndex;
    public PeriodId periodId;
}
