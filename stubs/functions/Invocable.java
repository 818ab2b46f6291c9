/* Stand-in for Kotlin's Function1 (a selector from one value to another). */
package functions;

public interface Invocable {
    Object apply(Object value);
}
