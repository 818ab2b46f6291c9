/*
 * Checks the car navigation template that Dart's "state" JSON produces. Depending on the state, it
 * shows a message or routing info, sets the action strips, reports trip and navigation calls to
 * the host, and returns button presses and host events to Dart on rp/car. NAVIGATING supplies one
 * full guided state, and the static maneuver and distance helpers are also tested directly.
 */
package app.dortatec;

import static app.dortatec.CarTests.dart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.car.app.model.Action;
import androidx.car.app.navigation.model.MessageInfo;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.RoutingInfo;

import app.media.MediaHelper;

import carhost.CarHost;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The car's navigation screen: its template in each state, what it reports to the host and its events. */
@RunWith(RobolectricTestRunner.class)
public class NavigationSessionTest {
    /**
     * The current turn is 424 m away with a road and a cue, the next step is roundabout exit 2,
     * and the destination carries remaining distance, time and an arrival timestamp.
     */
    static final String NAVIGATING = "{\"nav\":true,\"voice\":false,\"guide\":{\"kind\":\"turn\",\"deg\":90,\"distM\":424,"
            + "\"road\":\"Marszałkowska\",\"cue\":\"Skręć w prawo\"},\"then\":{\"kind\":\"roundabout\",\"exit\":2},"
            + "\"dest\":{\"label\":\"Dom\",\"remainM\":12300,\"remainS\":900,\"etaMs\":1760000000000}}";

    /**
     * The cast to MessageInfo only holds in states that show a message rather than routing info.
     */
    static String message(NavigationTemplate template) {
        return ((MessageInfo) template.navigationInfo).title.text;
    }

    static String titles(List<Action> actions) {
        StringBuilder text = new StringBuilder();
        // An action without a title counts as "icon", so the two map buttons read "icon icon".
        actions.forEach(action -> text.append(action.title == null ? "icon" : action.title.text).append(' '));
        return text.toString().trim();
    }

    @Test
    public void withoutThePhoneAppItAsksToOpenIt() {
        NavigationTemplate template = CarTests.start(false).template;
        assertEquals("Otwórz MelmeVo na telefonie", message(template));
        assertEquals("Wycisz", titles(template.actionStrip.getActions()));
        // The single action strip button is the mute button, and the map strip holds the two zoom
        // icons.
        assertEquals("icon icon", titles(template.mapActionStrip.getActions()));
    }

    @Test
    public void withThePhoneAppButNoRouteItPrompts() {
        CarHost car = CarTests.start(true);
        assertEquals("Powiedz „Nawiguj do …” albo wyznacz trasę w telefonie", message(car.template));
        // A missing voice flag reads as on; turning it off later redraws the button.
        dart("state", "{\"nav\":false}");
        dart("state", "{\"nav\":false,\"voice\":false}");
        assertEquals("Głos", titles(car.template.actionStrip.getActions()));
    }

    @Test
    public void navigatingShowsRoutingAndReportsTheTrip() {
        CarHost car = CarTests.start(true);
        dart("state", NAVIGATING);
        RoutingInfo routing = (RoutingInfo) car.template.navigationInfo;
        assertEquals(8, routing.currentStep.maneuver.type);
        // A guide distance of 424 m is shown rounded to 420.0 m, the same rounding toDistance
        // applies below.
        assertEquals("420.0 m", routing.currentDistance.toString());
        assertEquals("Marszałkowska", routing.currentStep.road.text);
        assertEquals("Skręć w prawo", routing.currentStep.cue.text);
        assertEquals(34, routing.nextStep.maneuver.type);
        assertEquals(2, routing.nextStep.maneuver.roundaboutExitNumber);
        assertEquals(1760000000000L, car.template.destinationTravelEstimate.arrivalTimeAtDestination.timeSinceEpochMillis);
        assertEquals("Zakończ Głos", titles(car.template.actionStrip.getActions()));
        assertEquals("Dom", car.trip.destinations.get(0).name.text);
        dart("state", "{\"nav\":false}");
        // The host sees the surface listener first, then the start, trip update and redraw when
        // navigation begins. Ending navigation produces a second redraw.
        assertEquals(List.of("app.setSurfaceListener", "navigation.navigationStarted", "navigation.updateTrip", "app.invalidate",
                "navigation.navigationEnded", "app.invalidate"), car.calls);
    }

    @Test
    public void maneuverFollowsKindAndAngle() throws Exception {
        int[] types = new int[7];
        String[] guides = {"{\"deg\":-90}", "{\"deg\":30}", "{\"deg\":150}", "{\"deg\":5}", "{\"kind\":\"uturn\"}",
            "{\"kind\":\"depart\"}", "{\"kind\":\"arrive\"}"};
        for (int i = 0; i < guides.length; i++) {
            types[i] = NavigationSession.createManeuver(new JSONObject(guides[i])).type;
        }
        // A guide without a kind is chosen by its signed angle, so -90, 30, 150 and 5 each give a
        // different type, while uturn, depart and arrive map by kind alone.
        assertEquals("[7, 6, 10, 36, 11, 1, 39]", java.util.Arrays.toString(types));
    }

    @Test
    public void distancesAreRoundedByRange() {
        // 12345 m is shown as whole kilometres (12.0), 1530 m with one decimal (1.5), and 424 m
        // rounded to tens of metres (420.0).
        assertEquals("12.0 km", MediaHelper.toDistance(12345).toString());
        assertEquals("1.5 km", MediaHelper.toDistance(1530).toString());
        assertEquals("420.0 m", MediaHelper.toDistance(424).toString());
    }

    @Test
    public void carEventsReachDart() {
        CarHost car = CarTests.start(true);
        dart("pending", null);
        dart("state", NAVIGATING);
        // The main looper runs after each event, so the messages reach Dart in the order the
        // events fired.
        for (Runnable action : new Runnable[] {() -> car.click("Zakończ"), () -> car.click("Głos"),
            () -> car.navigationManager().onStopNavigation(), () -> car.navigationManager().onAutoDriveEnabled(), car::unbind}) {
            action.run();
            CarTests.idle();
        }
        // "car true" follows Dart's pending call. The host's stop-navigation call sends the same
        // "action end" as the end button, and unbinding sends "car false" and then "autoDrive
        // false".
        assertEquals(List.of("car true", "action end", "action voice", "action end", "autoDrive true", "car false",
                "autoDrive false"), CarTests.toDart());
        assertTrue(!CarRouteState.mapReady && !CarRouteState.active);
    }
}
