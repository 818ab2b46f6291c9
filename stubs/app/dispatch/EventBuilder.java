/*
 * Stand-in for Kotlin's MatcherMatchResult (R8-renamed): the group values of a regex match; also the
 * plain declaration of datatransport's TransportContext.Builder named by an unused CallbackDispatcher role.
 */
package app.dispatch;

import app.events.EventRecord;

import common.MatchGroups;

import java.util.regex.Matcher;

public final class EventBuilder {
    public final Matcher matcher;
    public Object priority;
    public byte[] extras;

    public EventBuilder(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
    }

    public MatchGroups groupValues() {
        return new MatchGroups(matcher);
    }

    public void setBackendName(String name) {
    }

    public EventRecord build() {
        return new EventRecord();
    }

    public void schedule(EventRecord event, int attempt, boolean force) {
    }
}
