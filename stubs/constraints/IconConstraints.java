/* Stand-in for the car library's IconConstraints (R8-renamed): INSTANCE takes a bitmap icon. */
package constraints;

import androidx.core.graphics.drawable.IconCompat;

public final class IconConstraints {
    public static final IconConstraints INSTANCE = new IconConstraints();

    public void validate(IconCompat icon) {
        if (icon.getType() != 1 && icon.getType() != 2 && icon.getType() != 4 && icon.getType() != 6) {
            throw new IllegalArgumentException("Custom icon type is not allowed: " + icon.getType());
        }
    }
}
