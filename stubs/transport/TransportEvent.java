/* Stand-in for Google datatransport's EventInternal as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package transport;

public class TransportEvent {
}
