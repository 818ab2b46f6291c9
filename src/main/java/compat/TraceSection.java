/*
 * Prepares section names for android.os.Trace, cutting long names so they stay within the
 * platform's length limit.
 */
package compat;

import android.os.Trace;

import y.a_2;

public abstract class TraceSection implements AutoCloseable {

    public static String truncate(String str) {
        // Names of 124 or more characters become their first 124 characters plus "...", 127 in
        // all.
        if (str.length() < 124) {
            return str;
        }
        return str.substring(0, 124).concat("...");
    }

    public static void beginTrace(String str) {
        Trace.beginSection(a_2.G(truncate(str)));
    }
}
