/* Stand-in for the R8-renamed kotlin.Pair; holds a kotlin-stdlib Pair. */
package c8;

public class c_2 {
    public final kotlin.Pair<Object, Object> pair;

    public c_2(Object first, Object second) {
        this.pair = new kotlin.Pair<>(first, second);
    }
}
