/* Stand-in for the car library's ActionStrip: a row of actions. */
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.List;

public final class ActionStrip {
    private final List<Action> actions;

    public ActionStrip(Builder builder) {
        this.actions = new ArrayList<>(builder.actions);
    }

    public List<Action> getActions() {
        return actions;
    }

    /* Stand-in for the car library's ActionStrip.Builder : addAction(action) adds. */
    public static final class Builder {
        public final List<Action> actions = new ArrayList<>();

        public void addAction(Action action) {
            actions.add(action);
        }
    }
}
