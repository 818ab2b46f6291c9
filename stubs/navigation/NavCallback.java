/* Plain declaration: the type of CarRouteState.locationListener, which nothing reads. */
package navigation;

public interface NavCallback {
}
