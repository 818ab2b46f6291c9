/* The app's NavigationManagerCallback (R8-renamed); its bodies were inlined into androidx.car.app.navigation.NavigationCallbackTask. */
package k6;

import routing.RouteCallback;

public final class e_2 implements RouteCallback {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }
}
