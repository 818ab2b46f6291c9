/* Plain declaration: pigeon's generated error helpers (unused roles of app.handlers.CarChannelHandler). */
package a1;

public final class PigeonUtils {
    public static Object createFailure(Throwable error) {
        return error;
    }

    public static String getErrorExtra(String a, Object b, String c, String d) {
        return a + b + c + d;
    }
}
