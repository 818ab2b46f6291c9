/*
 * Stand-in for an R8-merged car library class: the HostCall lambdas (kind 7 invalidate, 10 navigationEnded,
 * 11 navigationStarted, 9 OnScreenResultListener) and the Preconditions throwers q and n.
 */
package a1;

public final class p0_2 {
    public final int kind;

    public p0_2(int kind) {
        this.kind = kind;
    }

    public static void q(String message) {
        throw new IllegalStateException(message);
    }

    public static void n(String message) {
        throw new IllegalArgumentException(message);
    }
}
