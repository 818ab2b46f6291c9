/* Stand-in for the R8-renamed kotlin.jvm.internal.Ref.LongRef: the last accepted event time, shared by a lambda. */
package app.refs;

public final class Throttle {
    public long lastUpdate;
}
