/* Stand-in for Kotlin's Pair (R8-renamed). */
package g8;

public final class KeyValuePair {
    public final Object first;
    public final Object second;

    public KeyValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
