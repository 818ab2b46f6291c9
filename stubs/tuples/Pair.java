/* Stand-in for the R8-renamed kotlin.Pair under its readable name: the same class as c8.c_2, which holds a kotlin-stdlib Pair. */
package tuples;

public final class Pair extends c8.c_2 {
    public Pair(Object first, Object second) {
        super(first, second);
    }
}
