/* Stand-in for Kotlin's MatcherMatchResult (R8-renamed): the group values of a regex match. */
package app.dispatch;

import common.MatchGroups;

import java.util.regex.Matcher;

public final class EventBuilder {
    public final Matcher matcher;

    public EventBuilder(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
    }

    public MatchGroups groupValues() {
        return new MatchGroups(matcher);
    }
}
