/* Plain declaration of Google datatransport's SynchronizationGuard.CriticalSection, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.sync;

public interface GuardedSection {
    Object run();
}
