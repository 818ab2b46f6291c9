/* Stand-in for a Kotlin string-building helper (R8-renamed): the prefix followed by the number. */
package support;

public final class Messages {
    public static String appendNumber(int number, String prefix) {
        return prefix + number;
    }
}
