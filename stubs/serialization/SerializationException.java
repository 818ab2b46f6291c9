/* Stand-in for the car app library's BundlerException as named by unused roles of androidx.car.app.utils.ChannelCallTask (declaration only). */
package serialization;

public class SerializationException extends Exception {
}
