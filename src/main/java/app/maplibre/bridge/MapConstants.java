/*
 * Exposes the shared MapConstantsCompanion instance as the constant DEFAULT_OPTIONS.
 */
package app.maplibre.bridge;

public interface MapConstants {
    public static final MapConstantsCompanion DEFAULT_OPTIONS = MapConstantsCompanion.INSTANCE;
}
