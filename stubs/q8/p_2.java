/* Stand-in for the R8-renamed kotlin.jvm.internal.Ref.IntRef: an int shared by a lambda. */
package q8;

public final class p_2 {
    public int m;
}
