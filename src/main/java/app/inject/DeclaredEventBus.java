/*
 * Passes events to a wrapped publisher only when AppEvent.class is in the declared set; otherwise
 * it reports the undeclared event through Assertions.failWith and does not forward it.
 */
package app.inject;

import bus.ErrorInfo;
import bus.Publisher;
import event.AppEvent;
import util.Assertions;

import java.util.Set;

public final class DeclaredEventBus implements Publisher {
    public final Set declaredEvents;
    public final Publisher delegate;

    public DeclaredEventBus(Set set, Publisher publisher) {
        this.declaredEvents = set;
        this.delegate = publisher;
    }

    @Override
    public final void publish(ErrorInfo errorInfo) {
        // The check looks only for AppEvent.class and never at the event's own class.
        if (this.declaredEvents.contains(AppEvent.class)) {
            this.delegate.publish(errorInfo);
        } else {
            Assertions.failWith("Attempting to publish an undeclared event ", errorInfo, ".");
        }
    }
}
