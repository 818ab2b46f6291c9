/* Stand-in for Kotlin's Pair (R8-renamed): the same class as c8.c_2, which holds a kotlin-stdlib Pair. */
package g8;

public final class KeyValuePair extends c8.c_2 {
    public KeyValuePair(Object first, Object second) {
        super(first, second);
    }
}
