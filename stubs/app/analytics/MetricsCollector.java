/* Plain declaration of media3's playback-stats listener, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.analytics;

import app.media.PlaybackError;

public class MetricsCollector implements AnalyticsObserver {
    public PlaybackError pendingError;
    public long droppedFrames;
    public long playedFrames;
}
