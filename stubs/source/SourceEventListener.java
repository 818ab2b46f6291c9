/* Stand-in for media3's MediaSourceEventListener as named by unused roles of androidx.car.app.utils.ChannelCallTask (declaration only). */
package source;

public interface SourceEventListener {
    void onFormatChanged(int windowIndex, PeriodId periodId, LoadData loadData);
}
