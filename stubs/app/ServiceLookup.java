/* Stand-in for Firebase's FirebaseApp as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package app;

public class ServiceLookup {
}
