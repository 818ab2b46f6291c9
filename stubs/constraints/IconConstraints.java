/* Stand-in for the car library's IconConstraints (R8-renamed): INSTANCE takes a bitmap icon. */
package constraints;

import androidx.core.graphics.drawable.IconCompat;

public final class IconConstraints {
    public static final IconConstraints INSTANCE = new IconConstraints();

    public void validate(IconCompat icon) {
        if (icon.type != 1 && icon.type != 2 && icon.type != 4 && icon.type != 6) {
            throw new IllegalArgumentException("Custom icon type is not allowed: " + icon.type);
        }
    }
}
