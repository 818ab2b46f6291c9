/* Plain declaration: the lambda the car screen installs as CarRouteState.locationListener, which nothing calls. */
package b9;

import navigation.NavCallback;

public final class j_2 implements NavCallback {
    public j_2(int kind, Object target) {
    }
}
