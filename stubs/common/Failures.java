/* Stand-in for the car app library's failure rethrow helper named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package common;

public class Failures {
    public static void report(RuntimeException failure) {
    }
}
