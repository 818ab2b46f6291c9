/* Stand-in for the car library's ActionStrip.Builder (R8-renamed): a(action) adds. */
package androidx.car.app.model;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {
    public final List<Action> a = new ArrayList<>();

    public void a(Action action) {
        a.add(action);
    }
}
