/* Stand-in for the car app library's IOnDoneCallback (host IPC callback) as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package androidx.car.app;

public interface IOnDoneCallback {
}
