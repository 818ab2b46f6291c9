/* Stand-in for the car library's ActionsConstraints (R8-renamed): l navigation, m map action strip. */
package s;

import androidx.car.app.model.Action;

import java.util.List;

public final class b_2 {
    public static final b_2 l = new b_2(4);
    public static final b_2 m = new b_2(4);
    public final int maxActions;

    public b_2(int maxActions) {
        this.maxActions = maxActions;
    }

    public void a(List<Action> actions) {
        if (actions.size() > maxActions) {
            throw new IllegalArgumentException("Action list exceeded max number of " + maxActions + " actions");
        }
    }
}
