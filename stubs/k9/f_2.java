/* Stand-in for an R8-renamed Kotlin string-template helper named by an unused role of app.bubble.SwitchSupplier (declaration only). */
package k9;

public class f_2 {
    public static String k(String first, Object second, String third) {
        return first + second + third;
    }
}
