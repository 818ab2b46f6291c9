/* Plain declaration of media3's AnalyticsListener, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.analytics;

public interface AnalyticsObserver {
}
