/* Stand-in for the car library's NavigationManagerCallback; the app's bodies were inlined into navigation.NavigationCallbackTask. */
package androidx.car.app.navigation;

public interface NavigationManagerCallback {
}
