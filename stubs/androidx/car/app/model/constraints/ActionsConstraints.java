/* Stand-in for the car library's ActionsConstraints: ACTIONS_CONSTRAINTS_NAVIGATION for the navigation actions, ACTIONS_CONSTRAINTS_MAP for the map action strip; validateOrThrow checks the count. */
package androidx.car.app.model.constraints;

import androidx.car.app.model.Action;

import java.util.List;

public final class ActionsConstraints {
    public static final ActionsConstraints ACTIONS_CONSTRAINTS_NAVIGATION = new ActionsConstraints(4);
    public static final ActionsConstraints ACTIONS_CONSTRAINTS_MAP = new ActionsConstraints(4);
    public final int maxActions;

    public ActionsConstraints(int maxActions) {
        this.maxActions = maxActions;
    }

    public void validateOrThrow(List<Action> actions) {
        if (actions.size() > maxActions) {
            throw new IllegalArgumentException("Action list exceeded max number of " + maxActions + " actions");
        }
    }
}
