/* Stand-in for Kotlin's Function1 (a selector from one value to another). */
package functions;

public interface Mapper {
    Object apply(Object value);
}
