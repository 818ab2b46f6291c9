/*
 * Enumerates four location priority levels, each carrying an integer code from 0 to 3.
 */
package app.maplibre.bridge;

public enum LocationPriority {
    HIGH_ACCURACY(0),
    BALANCED(1),
    LOW_POWER(2),
    NO_POWER(3);

    public static final lookup.DefaultSource byCode = new lookup.DefaultSource(16);

    public final int priority;

    LocationPriority(int priority) {
        this.priority = priority;
    }
}
