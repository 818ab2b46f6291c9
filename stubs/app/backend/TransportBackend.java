/* Plain declaration of Google datatransport's CctTransportBackend, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.backend;

public class TransportBackend {
    public int readTimeout;
    public Encoder encoder;

    public static class Encoder {
        public Object config;
    }
}
