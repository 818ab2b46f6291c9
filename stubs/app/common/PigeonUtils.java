/* Stand-in for the R8-renamed Kotlin string-concatenation helper (prefix + number). */
package app.common;

public final class PigeonUtils {
    public static String appendInt(int value, String prefix) {
        return prefix + value;
    }
}
