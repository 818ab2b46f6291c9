/*
 * Wraps the Handler2 whose instance table receives newly registered clients.
 */
package app.handlers;

public final class OwnerHolder {
    public final Handler2 owner;

    public OwnerHolder (Handler2 handler, int obj) {
        handler.getClass();
        owner = handler;
    }
}
