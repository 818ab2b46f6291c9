/*
 * Holds a surface callback stub and a Rect and, on dispatch(), passes both to one of the stub's
 * static methods: j when m is 0, a for any other value, returning that result unchanged.
 */
package androidx.car.app.utils;

import android.graphics.Rect;

public final class SurfaceAreaCall implements RemoteUtils.HostCall {
    public final int m;
    public final RemoteUtils$SurfaceCallbackStub n;
    public final Rect o;

    public SurfaceAreaCall(RemoteUtils$SurfaceCallbackStub stub, Rect rect, int i) {
        this.m = i;
        this.n = stub;
        this.o = rect;
    }

    @Override
    public final Object dispatch() {
        switch (this.m) {
            case 0:
                return RemoteUtils$SurfaceCallbackStub.j(this.n, this.o);
            default:
                return RemoteUtils$SurfaceCallbackStub.a(this.n, this.o);
        }
    }
}
