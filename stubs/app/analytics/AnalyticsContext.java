/* Plain declaration of media3's analytics context, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.analytics;

public class AnalyticsContext {
}
