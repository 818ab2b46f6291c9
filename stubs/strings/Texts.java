/* Stand-in for a Kotlin string-building helper (R8-renamed): the three parts joined. */
package strings;

public final class Texts {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
