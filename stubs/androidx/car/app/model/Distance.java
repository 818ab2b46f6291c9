/* Stand-in for the car library's Distance: a value in a unit (1 metres, 2 kilometres). */
package androidx.car.app.model;

public final class Distance {
    public final double displayDistance;
    public final int displayUnit;

    private Distance(double displayDistance, int displayUnit) {
        this.displayDistance = displayDistance;
        this.displayUnit = displayUnit;
    }

    public static Distance create(double displayDistance, int displayUnit) {
        return new Distance(displayDistance, displayUnit);
    }

    @Override
    public String toString() {
        return displayDistance + (displayUnit == 2 ? " km" : " m");
    }
}
