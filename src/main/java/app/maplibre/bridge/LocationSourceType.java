/*
 * Names two location source types, platform and manual, tagged with codes 0 and 1.
 */
package app.maplibre.bridge;

public enum LocationSourceType {
    PLATFORM(0),
    MANUAL(1);

    public static final enums.CodeIndex byCode = new enums.CodeIndex(17);

    public final int code;

    LocationSourceType(int code) {
        this.code = code;
    }
}
