/* Plain declaration: the car library's Lane (the app gives none). */
package androidx.car.app.navigation.model;

public final class Lane {
}
