/* Stand-in for Kotlin's Function0 (a callback with no arguments). */
package functions;

public interface Action {
    void run();
}
