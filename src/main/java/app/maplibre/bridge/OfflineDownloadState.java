/*
 * Tracks one offline region download: the region, its listener, a cancellation flag and two
 * mutable byte counters.
 */
package app.maplibre.bridge;

import java.util.concurrent.atomic.AtomicBoolean;

import org.maplibre.android.offline.OfflineRegion;

public final class OfflineDownloadState {
    public final OfflineRegion region;
    public final offline.DownloadListener listener;
    /**
     * The flag is passed in rather than created here, so whoever supplies it shares the same
     * cancellation state, and reads and writes are visible across threads.
     */
    public final AtomicBoolean cancelled;
    public long completedBytes;
    public long requiredBytes;

    public OfflineDownloadState(OfflineRegion region, offline.DownloadListener listener, AtomicBoolean cancelled) {
        this.region = region;
        this.listener = listener;
        this.cancelled = cancelled;
        this.completedBytes = 0L;
        // The required total starts at -1, a value no real byte count can take.
        this.requiredBytes = -1L;
    }
}
