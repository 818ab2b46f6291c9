/*
 * Stand-in for the car library's Maneuver: type, roundabout exit number and angle, icon. Types 32 to 35 enter
 * and exit a roundabout (an exit number), 33 and 35 with an exit angle.
 */
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarIcon;

public final class Maneuver {
    public final int type;
    public final int roundaboutExitNumber;
    public final int roundaboutExitAngle;
    public final CarIcon icon;

    public Maneuver(int type, int roundaboutExitNumber, int roundaboutExitAngle, CarIcon icon) {
        this.type = type;
        this.roundaboutExitNumber = roundaboutExitNumber;
        this.roundaboutExitAngle = roundaboutExitAngle;
        this.icon = icon;
    }

    public static boolean isValidType(int type) {
        return type >= 0 && type <= 54;
    }

    public static boolean isValidTypeWithExitNumber(int type) {
        return type >= 32 && type <= 35;
    }

    public static boolean isExitNumberRequired(int type) {
        return isValidTypeWithExitNumber(type);
    }

    public static boolean isValidTypeWithExitAngle(int type) {
        return type == 33 || type == 35;
    }
}
