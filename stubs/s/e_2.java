/* Stand-in for the car library's CarTextConstraints (R8-renamed): e plain text, f text for a cue; both take any text. */
package s;

import androidx.car.app.model.CarText;

public final class e_2 {
    public static final e_2 e = new e_2();
    public static final e_2 f = new e_2();

    public void b(CarText text) {
    }
}
