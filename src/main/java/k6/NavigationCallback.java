/* The app's NavigationManagerCallback; its bodies were inlined into androidx.car.app.navigation.NavigationCallbackTask. */
package k6;

import androidx.car.app.navigation.NavigationManagerCallback;

public final class NavigationCallback implements NavigationManagerCallback {
    public final int kind;

    public NavigationCallback(int kind) {
        this.kind = kind;
    }
}
