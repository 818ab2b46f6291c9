/* Stand-in for the R8-renamed kotlin.Pair; holds a kotlin-stdlib Pair. */
package tuples;

public final class Pair {
    public final kotlin.Pair<Object, Object> pair;

    public Pair(Object first, Object second) {
        this.pair = new kotlin.Pair<>(first, second);
    }
}
