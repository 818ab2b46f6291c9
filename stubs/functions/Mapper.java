/*
 * Stand-in for Kotlin's Function1 (a selector from one value to another); its static reportNull is the
 * plain declaration of a null-check reporter named by an unused MediaHelper role.
 */
package functions;

public interface Mapper {
    Object apply(Object value);

    static void reportNull(String message) {
        throw new NullPointerException(message);
    }
}
