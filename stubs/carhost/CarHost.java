/*
 * Stand-in for the car's head unit (the Android Auto host program). It binds a CarAppService: checks
 * itself against the service's HostValidator, opens the Session, creates its screen and drives both
 * lifecycles, fetches the template and fetches it again on each invalidate, keeps what the app reports
 * (navigation started/ended, trips), clicks actions, gives the map surface and sends NAVIGATE intents.
 * Work the app posts to the main thread runs when the caller lets the main looper run.
 */
package carhost;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;

import androidx.car.app.CarAppService;
import androidx.car.app.HostDispatcher;
import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.SurfaceContainer;
import androidx.car.app.SurfaceCallback;
import androidx.car.app.AppManager;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.navigation.model.MessageInfo;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.RoutingInfo;
import androidx.car.app.navigation.model.Step;
import androidx.car.app.navigation.model.TravelEstimate;
import androidx.car.app.navigation.model.Trip;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class CarHost implements HostDispatcher.Host {
    public static final String ACTION_NAVIGATE = "androidx.car.app.action.NAVIGATE";

    public final CarAppService service;
    public final String hostPackage;
    public Session session;
    public Screen screen;
    public NavigationTemplate template;
    public Trip trip;
    public SurfaceContainer surface;
    /** Each call the app made to the host, as "type.method". */
    public final List<String> calls = new ArrayList<>();
    public Consumer<String> log = text -> { };

    public CarHost(CarAppService service, String hostPackage) {
        this.service = service;
        this.hostPackage = hostPackage;
    }

    /** Connects as the app's host; false when the app's validator refuses this host. */
    public boolean bind(Intent intent) {
        // Only the package name reaches the validator here, while the car library's validator gets
        // the host's package and uid and checks its signature.
        if (!service.createHostValidator().isValidHost(hostPackage)) {
            return false;
        }
        session = service.onCreateSession();
        session.getCarContext().attach(service, this);
        session.getLifecycle().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        screen = session.onCreateScreen(intent);
        screen.postUpdate(Lifecycle.Event.ON_CREATE);
        for (Lifecycle.Event event : new Lifecycle.Event[] {Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME}) {
            session.getLifecycle().handleLifecycleEvent(event);
            screen.postUpdate(event);
        }
        fetchTemplate();
        return true;
    }

    /** Closes the session: the screen and the session stop and are destroyed. */
    public void unbind() {
        for (Lifecycle.Event event : new Lifecycle.Event[] {Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY}) {
            screen.postUpdate(event);
            session.getLifecycle().handleLifecycleEvent(event);
        }
    }

    @Override
    public void dispatch(String type, String method, Object payload) {
        calls.add(type + "." + method);
        if (method.equals("updateTrip")) {
            trip = (Trip) payload;
            log.accept("host: trip " + describe(trip));
        } else {
            log.accept("host: " + type + "." + method);
        }
        // The template is fetched again at once, inside the invalidate call, whereas a real host
        // fetches it later over its own connection, after the app's call has returned.
        if (method.equals("invalidate")) {
            fetchTemplate();
        }
    }

    public NavigationTemplate fetchTemplate() {
        template = screen.createNavigationTemplate();
        log.accept(describe(template));
        return template;
    }

    /** Clicks the action with this label (its title, or "icon N" for the Nth action of a strip without a title). */
    public boolean click(String label) {
        for (ActionStrip strip : new ActionStrip[] {template.actionStrip, template.mapActionStrip}) {
            List<Action> actions = strip == null ? List.of() : strip.getActions();
            for (int i = 0; i < actions.size(); i++) {
                if (label(actions.get(i), i).equals(label)) {
                    // The listener runs right away on the calling thread; with a real host the car
                    // library posts it to the main thread instead.
                    actions.get(i).onClickDelegate.listener.onClick();
                    return true;
                }
            }
        }
        return false;
    }

    public void navigate(Uri uri) {
        session.onNewIntent(new Intent(ACTION_NAVIGATE, uri));
    }

    public androidx.car.app.navigation.NavigationManager navigationManager() {
        return (androidx.car.app.navigation.NavigationManager) session.getCarContext().getCarService(androidx.car.app.navigation.NavigationManager.class);
    }

    private SurfaceCallback surfaceCallback() {
        return ((AppManager) session.getCarContext().getCarService(AppManager.class)).surfaceCallback;
    }

    /** Gives the app a surface of this size, all of it visible. */
    public void giveSurface(int width, int height) {
        // The density is fixed at 160 dpi, where a real host gives its display's.
        surface = new SurfaceContainer(new Surface(new SurfaceTexture(0)), width, height, 160);
        surfaceCallback().onSurfaceAvailable(surface);
        // The whole surface is reported as visible, whereas a real host leaves out the parts its
        // own template covers.
        surfaceCallback().onVisibleAreaChanged(new Rect(0, 0, width, height));
    }

    public void visibleArea(Rect area) {
        surfaceCallback().onVisibleAreaChanged(area);
    }

    public void destroySurface() {
        surfaceCallback().onSurfaceDestroyed(surface);
        surface.getSurface().release();
        surface = null;
    }

    private static String label(Action action, int index) {
        return action.title != null ? action.title.text : "icon " + (index + 1);
    }

    private static String describe(Step step) {
        if (step == null) {
            return "none";
        }
        String text = "maneuver " + (step.maneuver == null ? "none" : step.maneuver.type
                + (step.maneuver.roundaboutExitNumber > 0 ? " exit " + step.maneuver.roundaboutExitNumber : ""));
        if (step.road != null) {
            text += ", road " + step.road;
        }
        return step.cue != null && !step.cue.isEmpty() ? text + ", cue \"" + step.cue + "\"" : text;
    }

    private static String describe(TravelEstimate estimate) {
        return estimate.remainingDistance + ", " + estimate.remainingTimeSeconds + " s, arrival at "
                + estimate.arrivalTimeAtDestination.timeSinceEpochMillis + " ms";
    }

    public static String describe(Trip trip) {
        if (trip == null) {
            return "none";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < trip.steps.size(); i++) {
            text.append("step: ").append(describe(trip.steps.get(i))).append("; ");
        }
        for (int i = 0; i < trip.destinations.size(); i++) {
            text.append("destination: ").append(trip.destinations.get(i).name).append(", ")
                    .append(describe(trip.destinationTravelEstimates.get(i))).append("; ");
        }
        return text.append("road: ").append(trip.currentRoad).toString();
    }

    /** The template as plain text, one line each for its parts. */
    public static String describe(NavigationTemplate template) {
        if (template == null) {
            return "template: none";
        }
        StringBuilder text = new StringBuilder("template:");
        if (template.navigationInfo instanceof MessageInfo) {
            text.append("\n  message: ").append(((MessageInfo) template.navigationInfo).title);
        } else if (template.navigationInfo instanceof RoutingInfo) {
            RoutingInfo routing = (RoutingInfo) template.navigationInfo;
            text.append("\n  step: ").append(describe(routing.currentStep)).append(", in ").append(routing.currentDistance);
            text.append("\n  then: ").append(describe(routing.nextStep));
        }
        if (template.destinationTravelEstimate != null) {
            text.append("\n  destination: ").append(describe(template.destinationTravelEstimate));
        }
        for (ActionStrip strip : new ActionStrip[] {template.actionStrip, template.mapActionStrip}) {
            text.append(strip == template.actionStrip ? "\n  actions:" : "\n  map actions:");
            List<Action> actions = strip == null ? List.of() : strip.getActions();
            for (int i = 0; i < actions.size(); i++) {
                text.append(" [").append(label(actions.get(i), i)).append(']');
            }
        }
        return text.toString();
    }
}
