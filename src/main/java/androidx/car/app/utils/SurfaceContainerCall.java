/*
 * Holds a surface callback stub and SurfaceParams and, on dispatch(), passes both to the stub's
 * static e when m is 0 or its static i for any other value, returning that result.
 */
package androidx.car.app.utils;

public final class SurfaceContainerCall implements RemoteUtils.HostCall {
    public final int m;
    public final RemoteUtils$SurfaceCallbackStub n;
    public final serialization.SurfaceParams o;

    public SurfaceContainerCall(RemoteUtils$SurfaceCallbackStub stub, serialization.SurfaceParams surfaceParams, int i) {
        this.m = i;
        this.n = stub;
        this.o = surfaceParams;
    }

    @Override
    public final Object dispatch() {
        switch (this.m) {
            case 0:
                return RemoteUtils$SurfaceCallbackStub.e(this.n, this.o);
            default:
                return RemoteUtils$SurfaceCallbackStub.i(this.n, this.o);
        }
    }
}
