/* Stand-in for Kotlin's string concatenation helper. */
package app.media;

public class Texts {
    public static String concat(String a, Object b, String c, String d) {
        return a + b + c + d;
    }
}
