/* Stand-in for the car library's CarTextConstraints (members R8-renamed): e plain text, f text for a cue; both take any text. */
package androidx.car.app.model.constraints;

import androidx.car.app.model.CarText;

public final class CarTextConstraints {
    public static final CarTextConstraints e = new CarTextConstraints();
    public static final CarTextConstraints f = new CarTextConstraints();

    public void b(CarText text) {
    }
}
