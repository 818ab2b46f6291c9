/* Stand-in for kotlin.jvm.internal.Ref.IntRef: a mutable int position. */
package parsing;

public final class ByteCursor {
    public int position;
}
