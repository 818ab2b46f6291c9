package app.map;

import java.util.concurrent.ThreadFactory;

/** Daemon threads for the tile loader pool. */
public final class WorkerThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "rp-engine-tiles");
        thread.setDaemon(true);
        return thread;
    }
}
