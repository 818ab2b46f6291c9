/* Stand-in for the car library's ActionsConstraints (members R8-renamed): l navigation, m map action strip. */
package androidx.car.app.model.constraints;

import androidx.car.app.model.Action;

import java.util.List;

public final class ActionsConstraints {
    public static final ActionsConstraints l = new ActionsConstraints(4);
    public static final ActionsConstraints m = new ActionsConstraints(4);
    public final int maxActions;

    public ActionsConstraints(int maxActions) {
        this.maxActions = maxActions;
    }

    public void a(List<Action> actions) {
        if (actions.size() > maxActions) {
            throw new IllegalArgumentException("Action list exceeded max number of " + maxActions + " actions");
        }
    }
}
