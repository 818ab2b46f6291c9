/* Plain declaration of media3's playback-stats listener, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.analytics;

import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

public class MetricsCollector implements AnalyticsListener {
    public PlaybackException pendingError;
    public long droppedFrames;
    public long playedFrames;
}
