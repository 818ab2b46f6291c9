/*
 * Pairs a connection key with the state it was issued for; the bind-timeout message carries it.
 */
package app.connection;

public final class ServiceToken {
    public final ConnectionKey key;
    public final ServiceConnectionState connection;

    public ServiceToken(ConnectionKey key, ServiceConnectionState connection) {
        this.key = key;
        this.connection = connection;
    }
}
