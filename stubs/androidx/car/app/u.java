/* Plain declaration: an R8-merged library RuntimeException (media3 timeout, car library error). */
package androidx.car.app;

public class u extends RuntimeException {
    public u(int kind) {
    }

    public u(String message, int kind) {
        super(message);
    }
}
