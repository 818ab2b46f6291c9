/* Stand-in for Google datatransport's CctTransportBackend as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package remote;

import transport.TransportEvent;

public interface RemoteBackend extends backend.Backend {
    TransportEvent decorate(TransportEvent event);
}
