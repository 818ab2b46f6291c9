/* Stand-in for the car library's NavigationTemplate.NavigationInfo: RoutingInfo or MessageInfo. */
package androidx.car.app.navigation.model;

public interface NavigationInfo {
}
