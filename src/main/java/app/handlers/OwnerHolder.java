/*
 * Wraps the ProxyApiRegistrar whose instance table receives newly registered clients.
 */
package app.handlers;

public final class OwnerHolder {
    public final ProxyApiRegistrar owner;

    public OwnerHolder (ProxyApiRegistrar handler, int obj) {
        handler.getClass();
        owner = handler;
    }
}
