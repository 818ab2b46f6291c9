/*
 * Declares the car navigation screen as an empty subclass of z_2.
 */
package app.carroute;

import androidx.car.app.z_2;

public final class CarNavigationScreen extends z_2 {
}
