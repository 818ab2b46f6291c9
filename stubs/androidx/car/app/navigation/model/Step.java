/* Stand-in for the car library's Step: maneuver, lanes, lanes image, cue and road. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;

import java.util.List;

public final class Step {
    public final Maneuver maneuver;
    private final List<Lane> lanes;
    private final CarIcon lanesImage;
    public final CarText cue;
    public final CarText road;

    public Step(Maneuver maneuver, List<Lane> lanes, CarIcon lanesImage, CarText cue, CarText road) {
        this.maneuver = maneuver;
        this.lanes = lanes;
        this.lanesImage = lanesImage;
        this.cue = cue;
        this.road = road;
    }

    public List<Lane> getLanes() {
        // This stub may return null; the library returns an empty list when there are no lanes.
        return lanes;
    }

    public CarIcon getLanesImage() {
        return lanesImage;
    }
}
