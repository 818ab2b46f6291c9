/*
 * Holds a surface callback stub and an x, y pair and, on dispatch(), forwards all three to one of
 * the stub's static methods: b when m is 0, f when m is 1, and g for any other value, returning
 * its result.
 */
package androidx.car.app.utils;

public final class SurfaceGestureCall implements RemoteUtils.HostCall {
    public final int m;
    public final RemoteUtils$SurfaceCallbackStub n;
    public final float o;
    public final float p;

    public SurfaceGestureCall(RemoteUtils$SurfaceCallbackStub stub, float x, float y, int i) {
        this.m = i;
        this.n = stub;
        this.o = x;
        this.p = y;
    }

    @Override
    public final Object dispatch() {
        switch (this.m) {
            case 0:
                return RemoteUtils$SurfaceCallbackStub.b(this.n, this.o, this.p);
            case 1:
                return RemoteUtils$SurfaceCallbackStub.f(this.n, this.o, this.p);
            default:
                return RemoteUtils$SurfaceCallbackStub.g(this.n, this.o, this.p);
        }
    }
}
