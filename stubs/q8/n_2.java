/* Stand-in for the R8-renamed kotlin.jvm.internal.Ref.BooleanRef: a boolean shared by a lambda. */
package q8;

public final class n_2 {
    public boolean m;
}
