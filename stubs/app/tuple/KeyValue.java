/* Stand-in for the R8-renamed kotlin.Pair (key = first, value = second). */
package app.tuple;

public final class KeyValue {
    public final Object key;
    public final Object value;

    public KeyValue(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
