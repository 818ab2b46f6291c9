/*
 * Wraps a message in the androidx.car.app.u base type and always passes 0 as its second argument.
 */
package app.inject;

public final class CarAppError extends androidx.car.app.u {
    public CarAppError(String str) {
        super(str, 0);
    }
}
