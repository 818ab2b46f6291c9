/* Stand-in for Google datatransport's Logging helpers. */
package app.support;

import android.util.Log;

public class Utils {
    public static String tag(String name) {
        return "TRuntime." + name;
    }

    public static void error(String name, String message, Throwable error) {
        Log.e(tag(name), message, error);
    }

    /**
     * Skips datatransport's Log.isLoggable check.
     */
    public static void debug(String name, String format, Object arg) {
        Log.d(tag(name), String.format(format, arg));
    }
}
