/* Stand-in for Kotlin's Function0 (R8-renamed): a callback with no arguments. */
package p8;

public interface a_2 {
    Object c();
}
