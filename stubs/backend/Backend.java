/* Stand-in for Google datatransport's TransportBackend as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package backend;

public interface Backend {
}
