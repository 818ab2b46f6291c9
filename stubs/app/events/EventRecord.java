/* Plain declaration of Google datatransport's TransportContext, as named only by an unused role of app.handlers.CallbackDispatcher (declaration only). */
package app.events;

import app.dispatch.EventBuilder;

public class EventRecord {
    public static EventBuilder builder() {
        return new EventBuilder(null, null);
    }
}
