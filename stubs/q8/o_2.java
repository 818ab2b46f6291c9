/* Stand-in for the R8-renamed kotlin.jvm.internal.Ref.FloatRef: a float shared by a lambda. */
package q8;

public final class o_2 {
    public float m;
}
