/* Stand-in for Firebase Installations' provider as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package installations;

public interface IdProvider {
}
