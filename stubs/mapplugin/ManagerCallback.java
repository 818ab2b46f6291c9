/* Stand-in for a MapLibre Flutter plugin offline callback named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package mapplugin;

public interface ManagerCallback {
    void onError(String message);
}
