/* Stand-in for the R8-renamed kotlin.jvm.functions.Function1 a compass heading is handed to. */
package app.channel;

public interface HeadingCallback {
    void onHeading(double heading);
}
