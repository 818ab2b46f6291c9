/* Plain declaration of Google datatransport's SynchronizationGuard.CriticalSection, as named only by an unused role of app.handlers.MapChannelHandler (declaration only). */
package app.sync;

public interface GuardedSection {
    Object run();
}
