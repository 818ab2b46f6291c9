/*
 * Runs one of two deferred tasks chosen by m, using four operands. Variant 0 dispatches a host
 * call only when the lifecycle is at least CREATED; otherwise it sends the done callback a failure
 * naming the call. Any other variant resumes an offline region download only when a resume request
 * for that region is recorded, and it answers the result sink with null on both paths.
 */
package androidx.car.app.utils;

import android.content.Context;

import androidx.car.app.IOnDoneCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import channel.ResultSink;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import mapplugin.DownloadObserver;
import mapplugin.OfflineChannel;
import mapplugin.RegionDownload;

import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionStatus;

public final class c_2 implements Runnable {
    public final int m;
    public final Object n;
    public final Object o;
    public final Object p;
    public final Object q;

    public c_2(Object first, Object second, Object third, Object fourth, int i) {
        this.m = i;
        this.n = first;
        this.o = second;
        this.p = third;
        this.q = fourth;
    }

    @Override
    public final void run() {
        switch (this.m) {
            case 0:
                Lifecycle lifecycle = (Lifecycle) this.n;
                IOnDoneCallback doneCallback = (IOnDoneCallback) this.o;
                String callName = (String) this.p;
                RemoteUtils.HostCall hostCall = (RemoteUtils.HostCall) this.q;
                // The state is read from the registry's field c; a null lifecycle or a state
                // before CREATED sends an IllegalStateException to the host rather than throwing,
                // and the host call is not run.
                if (lifecycle == null || ((LifecycleRegistry) lifecycle).c.compareTo(Lifecycle.State.CREATED) < 0) {
                    ThreadUtils.sendFailureResponseToHost(doneCallback, callName, new IllegalStateException("Lifecycle is not at least created when dispatching " + hostCall));
                    return;
                }
                ThreadUtils.b(doneCallback, callName, hostCall);
                return;
            default:
                OfflineRegion offlineRegion = (OfflineRegion) this.n;
                OfflineRegionStatus offlineRegionStatus = (OfflineRegionStatus) this.o;
                ResultSink resultSink = (ResultSink) this.p;
                Context context = (Context) this.q;
                HashSet hashSet = OfflineChannel.resumeIds;
                long regionId = offlineRegion.c;
                // remove() runs first on every pass, so the id leaves resumeIds even when no
                // download starts. The download is skipped when the id was absent, when status a
                // is at least status c, or when downloads already tracks the id. Example: id 7
                // present in resumeIds, with a = 3, c = 10 and no entry in downloads, starts a
                // download.
                if (!hashSet.remove(regionId) || offlineRegionStatus.a >= offlineRegionStatus.c || OfflineChannel.downloads.containsKey(regionId)) {
                    resultSink.success(null);
                    return;
                }
                // One AtomicBoolean, starting false, is shared by the RegionDownload entry and the
                // DownloadObserver, so both see the same flag.
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                OfflineChannel.downloads.put(regionId, new RegionDownload(offlineRegion, null, atomicBoolean));
                // The observer is attached with d before c(1) is called on the region, and the
                // sink is answered only after both calls.
                offlineRegion.d(new DownloadObserver(atomicBoolean, offlineRegion, null, context));
                offlineRegion.c(1);
                resultSink.success(null);
                return;
        }
    }
}
