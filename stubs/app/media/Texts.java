/* Stand-in for Kotlin's string concatenation helper (the four parts joined). */
package app.media;

public class Texts {
    public static String concat(String a, Object b, String c, String d) {
        return a + b + c + d;
    }
}
