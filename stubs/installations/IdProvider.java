/* Stand-in for Firebase Installations' provider as named by an unused role of androidx.car.app.utils.b_2 (declaration only). */
package installations;

public interface IdProvider {
}
