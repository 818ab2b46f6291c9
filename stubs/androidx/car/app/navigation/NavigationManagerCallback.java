/* Stand-in for the car library's NavigationManagerCallback; the app's bodies were inlined into navigation.a_2. */
package androidx.car.app.navigation;

public interface NavigationManagerCallback {
}
