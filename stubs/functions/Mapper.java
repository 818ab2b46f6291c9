/* Stand-in for Kotlin's Function1 (a selector from one value to another); reportNull is a library null check that throws. */
package functions;

public interface Mapper {
    Object apply(Object value);

    static void reportNull(String message) {
        throw new NullPointerException(message);
    }
}
