/* Stand-in for the car library's ActionStrip: a row of actions. */
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.List;

public final class ActionStrip {
    private final List<Action> actions;

    public ActionStrip(b_2 builder) {
        this.actions = new ArrayList<>(builder.a);
    }

    public List<Action> getActions() {
        return actions;
    }
}
