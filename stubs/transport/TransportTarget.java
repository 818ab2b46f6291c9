/* Stand-in for Google datatransport's TransportContext as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package transport;

public class TransportTarget {
    public String backendName;
}
