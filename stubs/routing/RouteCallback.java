/* Stand-in for the car library's NavigationManagerCallback; the app's bodies were inlined into navigation.NavigationCallbackTask. */
package routing;

public interface RouteCallback {
}
