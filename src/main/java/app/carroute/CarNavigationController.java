/*
 * Mirrors the shared NavState navigation JSON onto the car host. updateNavigationState starts or
 * ends the host navigation session, sends a Trip built from the "guide" and "dest" objects, and
 * asks the app to redraw only when a summary key of the shown fields changes. buildTemplate reads
 * the same JSON to assemble the NavigationTemplate from an action strip, a map strip of two icon
 * actions, and either routing info or a message. The controller is its own LifecycleOwner:
 * onCreate registers it with NavState and pushes state, and onDestroy unregisters it and ends any
 * active session. createStep, createManeuver and createTravelEstimate turn JSON fields into car
 * model objects, drawing maneuver icons on a 128 by 128 bitmap.
 */
package app.carroute;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.car.app.AppManager;
import androidx.car.app.CarContext;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import androidx.car.app.model.DateTimeWithZone;
import androidx.car.app.model.Distance;
import androidx.car.app.model.OnClickDelegateImpl;
import androidx.car.app.model.TemplateWrapper;
import androidx.car.app.navigation.NavigationManager;
import androidx.car.app.navigation.model.Destination;
import androidx.car.app.navigation.model.Lane;
import androidx.car.app.navigation.model.Maneuver;
import androidx.car.app.navigation.model.MessageInfo;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.RoutingInfo;
import androidx.car.app.navigation.model.Step;
import androidx.car.app.navigation.model.TravelEstimate;
import androidx.car.app.navigation.model.Trip;
import androidx.car.app.utils.ThreadUtils;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.bubble.ScreenCallbackPoster;
import app.bubble.SwitchSupplier;
import callbacks.NavigationCallback;
import checks.Reporter;
import compat.ApiCompat;
import constraints.ActionConstraints;
import constraints.IconConstraints;
import constraints.TextConstraints;
import errors.ErrorLogger;
import hostcall.HostCallTask;
import math.MathUtils;
import app.media.MediaHelper;
import threads.LooperExecutor;

import java.util.ArrayList;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import kotlin.Unit;

import org.json.JSONObject;

/** Tracks navigation state, reports the trip to the car host and builds the NavigationTemplate. */
public final class CarNavigationController implements DefaultLifecycleObserver, LifecycleOwner {
    public final CarContext carContext;
    public final RouteOverlay host;
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public final NavigationManager navigationManager;
    public final Handler mainHandler;
    /**
     * Last navigating flag sent to the host; updateNavigationState compares against it so start
     * and end events are dispatched only on a change.
     */
    public boolean navigationActive;
    public TemplateWrapper currentTemplate;
    public final HostCallTask dispatcher = new HostCallTask(5);
    public boolean visible;
    /**
     * Starts empty, and a built key always contains "|", so the first updateNavigationState call
     * always counts as a change.
     */
    public String lastStateKey = "";
    public final SwitchSupplier navigationListener;

    /**
     * Must run on the main thread, because ThreadUtils.checkMainThread is called twice while
     * wiring the NavigationManager callback.
     */
    public CarNavigationController(CarContext ctx, RouteOverlay host) {
        Objects.requireNonNull(ctx);

        this.carContext = ctx;
        this.host = host;
        SwitchSupplier listener = new SwitchSupplier(2, this);
        Object service = ctx.getCarService(NavigationManager.class);
        this.navigationManager = (NavigationManager) service;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.navigationListener = listener;
        NavigationCallback callback = new NavigationCallback(3);
        ThreadUtils.checkMainThread();
        Context context = navigationManager.mCarContext;
        Executor executor = null;
        // On API 28 and up the context's main executor is used; older releases wrap a Handler on
        // the context's main looper in a LooperExecutor, so callbacks land on the main thread
        // either way.
        if (Build.VERSION.SDK_INT >= 28) {
            executor = ApiCompat.getMainExecutor(context);
        } else {
            Handler handler = new Handler(context.getMainLooper());
            executor = new LooperExecutor(handler, 0);
        }

        ThreadUtils.checkMainThread();
        NavigationManager manager = navigationManager;
        // Executor and callback are stored before the auto-drive check, so onAutoDriveEnabled runs
        // with a callback already in place.
        manager.mNavigationManagerCallbackExecutor = executor;
        manager.mNavigationManagerCallback = callback;
        if (manager.mIsAutoDriveEnabled) {
            manager.onAutoDriveEnabled();
        }

        // Observing its own registry means onCreate and onDestroy below fire only when this
        // controller's lifecycle state is moved.
        lifecycleRegistry.addObserver(this);
    }

    /**
     * Undoes onCreate in reverse: removes the NavState listener, clears visibility, tells the
     * action listener "car" is false, and ends the host session if one was reported as started.
     */
    @Override
    public final void onDestroy(LifecycleOwner owner) {
        SwitchSupplier listener = navigationListener;
        NavState.listeners.remove(listener);
        NavState.visible = false;
        ScreenCallbackPoster action = NavState.actionListener;
        if (action != null) {
            action.invoke("car", Boolean.FALSE);
        }

        if (navigationActive) {
            NavigationManager manager = navigationManager;
            ThreadUtils.checkMainThread();
            if (manager.mIsNavigating) {
                manager.mIsNavigating = false;
                manager.mHostDispatcher.dispatch("navigation", "navigationEnded", new HostCallTask(6));
            }
        }

        navigationActive = false;
    }

    /**
     * Publishes visibility, registers for NavState changes, then pushes the current navigation
     * state at once rather than waiting for the next change.
     */
    @Override
    public final void onCreate(LifecycleOwner owner) {
        NavState.visible = true;
        ScreenCallbackPoster action = NavState.actionListener;
        if (action != null) {
            action.invoke("car", Boolean.TRUE);
        }

        SwitchSupplier listener = navigationListener;
        NavState.listeners.add(listener);
        updateNavigationState();
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Reads NavState.navigationJson; a null snapshot or a missing or false "nav" flag counts as
     * not navigating.
     */
    public final void updateNavigationState() {
        JSONObject nav = NavState.navigationJson;
        boolean active = nav != null && nav.optBoolean("nav");
        // navigationActive is updated before the host call, so a later call with the same flag
        // does not retry the start even when the early return below left the session unstarted.
        if (active != navigationActive) {
            navigationActive = active;
            NavigationManager manager = navigationManager;
            if (active) {
                ThreadUtils.checkMainThread();
                if (!manager.mIsNavigating) {
                    // Starting is refused without a callback; the method then returns before the
                    // Trip update and the redraw key check.
                    if (manager.mNavigationManagerCallback == null) {
                        ErrorLogger.error("No callback has been set");
                        return;
                    } else {
                        manager.mIsNavigating = true;
                        manager.mHostDispatcher.dispatch("navigation", "navigationStarted", new HostCallTask(7));
                    }
                }
            } else {
                ThreadUtils.checkMainThread();
                if (manager.mIsNavigating) {
                    manager.mIsNavigating = false;
                    manager.mHostDispatcher.dispatch("navigation", "navigationEnded", new HostCallTask(6));
                }
            }

        }

        // A trip is sent only while navigating; each part is optional, so a snapshot without
        // "guide" or "dest" still yields a Trip with just the other part or none.
        if (active && nav != null) {
            try {
                Trip.Builder trip = new Trip.Builder();
                JSONObject guide = nav != null ? nav.optJSONObject("guide") : null;
                JSONObject dest = nav != null ? nav.optJSONObject("dest") : null;
                if (guide != null) {
                    Step step = createStep(guide);
                    // Step estimates carry only distance: remaining time is 0 and the arrival time
                    // is now.
                    TravelEstimate travelEstimate = createTravelEstimate(guide.optDouble("distM"), 0, System.currentTimeMillis());
                    trip.mSteps.add(step);
                    trip.mStepTravelEstimates.add(travelEstimate);
                }

                if (dest != null) {
                    Destination.Builder destinationBuilder = new Destination.Builder();
                    String is = dest.optString("label", "Cel");
                    Objects.requireNonNull(is);
                    CarText carText = CarText.create(is);
                    destinationBuilder.mName = carText;
                    if (carText == null || carText.isEmpty()) {
                        throw new IllegalStateException("Both name and address cannot be null or empty");
                    }

                    double remainM = dest.optDouble("remainM");
                    long remainSeconds = dest.optLong("remainS");
                    // The arrival time is derived from now, not from "etaMs": with remainS 600 it
                    // is the current time plus 600000 ms.
                    long etaAtDest = System.currentTimeMillis() + remainSeconds * 1000;
                    TravelEstimate estimate = createTravelEstimate(remainM, remainSeconds, etaAtDest);
                    Destination destination = new Destination(destinationBuilder);
                    trip.mDestinations.add(destination);
                    trip.mDestinationTravelEstimates.add(estimate);
                }

                String road;
                // An empty road string is skipped, so the current road stays unset rather than
                // blank.
                if (guide != null && (road = guide.optString("road")) != null && road.length() > 0) {
                    CarText roadText = CarText.create(road);
                    trip.mCurrentRoad = roadText;
                }

                NavigationManager manager = navigationManager;
                Trip trip1;
                // Steps and destinations are each added together with their estimates, so the
                // sizes match; on a mismatch the report is made and updateTrip receives null.
                if (trip.mDestinations.size() == trip.mDestinationTravelEstimates.size()) {
                    if (trip.mSteps.size() == trip.mStepTravelEstimates.size()) {
                        trip1 = new Trip(trip);
                    } else {
                        Reporter.report("Steps and step travel estimates sizes must match");
                        trip1 = null;
                    }
                } else {
                    Reporter.report("Destinations and destination travel estimates sizes must match");
                    trip1 = null;
                }

                // Any RuntimeException from building or sending the trip is swallowed, so the
                // redraw check below still runs.
                manager.updateTrip(trip1);
            } catch (RuntimeException runtimeException) {
            }
        }

        // The car screen is only invalidated when the shown state changes
        JSONObject guide = nav != null ? nav.optJSONObject("guide") : null;
        boolean enabled = NavState.enabled;
        JSONObject dest = nav != null ? nav.optJSONObject("dest") : null;
        // Distance is scaled to coarse steps before rounding: 1234 m gives 12.34 (divided by 100)
        // and 850 m gives 85.0 (divided by 10), so small moves do not change the key. The ETA
        // enters as whole minutes of "etaMs", and absent parts appear as "null".
        String key = enabled + "|" + active + "|" + (guide != null ? guide.optString("kind") : null) + "|" + (guide != null ? guide.optInt("deg") : null) + "|" + (guide != null ? MathUtils.round(guide.optDouble("distM") / (guide.optDouble("distM") >= 1000.0 ? 100 : 10)) : null) + "|" + (guide != null ? guide.optString("road") : null) + "|" + (dest != null ? dest.optLong("etaMs") / 60000 : null) + "|" + (nav != null ? Boolean.valueOf(nav.optBoolean("voice")) : null);
        if (!key.equals(lastStateKey)) {
            lastStateKey = key;
            // The invalidate request goes to the host only while the lifecycle is at least
            // STARTED; an earlier key change is still stored, so it is not sent later.
            if (lifecycleRegistry.getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                ((AppManager) carContext.getCarService(AppManager.class)).mHostDispatcher.dispatch("app", "invalidate", new HostCallTask(3));
            }
        }

    }

    /**
     * Posts a LifecycleEventDispatch carrying this controller and the given event to the main
     * thread.
     */
    public final void requestRefresh(Lifecycle.Event screen) {
        ThreadUtils.runOnMain(new androidx.car.app.LifecycleEventDispatch(2, this, screen));
    }

    /**
     * Returns null after logging or reporting when a strip or estimate check fails; otherwise the
     * template always carries both strips and one kind of navigation info.
     */
    public final NavigationTemplate buildTemplate() {
        NavigationTemplate templateOut;
        JSONObject nav = NavState.navigationJson;
        NavigationTemplate.Builder b = new NavigationTemplate.Builder();
        ActionStrip.Builder actions = new ActionStrip.Builder();
        // The end action appears only while navigating; the voice action below is added every
        // time, so the main strip always holds at least one action.
        if (navigationActive) {
            Action.Builder endAction = new Action.Builder();
            endAction.title = CarText.create("Zakończ");
            endAction.onClickDelegate = OnClickDelegateImpl.create(new NavActionClick(0));
            actions.addAction(endAction.build());
        }

        Action.Builder voiceAction = new Action.Builder();
        // The label reads the "voice" flag with a default of true, so a missing flag or missing
        // snapshot shows the same label as voice on.
        voiceAction.title = CarText.create(nav != null && !nav.optBoolean("voice", true) ? "Głos" : "Wycisz");
        voiceAction.onClickDelegate = OnClickDelegateImpl.create(new NavActionClick(1));
        actions.addAction(voiceAction.build());
        if (!actions.actions.isEmpty()) {
            ActionStrip strip = new ActionStrip(actions);
            ActionConstraints.NAVIGATION.validate(strip.getActions());
            b.mActionStrip = strip;

            ActionStrip.Builder mapActionsBuilder = new ActionStrip.Builder();
            Action.Builder actionOut = new Action.Builder();
            // The map strip holds two icon actions from MediaHelper.zoomBitmap(true) and
            // zoomBitmap(false), wired to ZoomClick with indexes 0 and 1; each icon is checked
            // against the default icon constraints before use.
            Bitmap icon = MediaHelper.zoomBitmap(true);
            CarIcon carIconOut = MediaHelper.toCarIcon(icon);
            IconConstraints iconConstraints = IconConstraints.DEFAULT;
            iconConstraints.validate(carIconOut);
            actionOut.icon = carIconOut;
            actionOut.onClickDelegate = OnClickDelegateImpl.create(new ZoomClick(this, 0));
            mapActionsBuilder.addAction(actionOut.build());
            Action.Builder defaultActionOut = new Action.Builder();
            Bitmap icon1 = MediaHelper.zoomBitmap(false);
            CarIcon carIconOut1 = MediaHelper.toCarIcon(icon1);
            iconConstraints.validate(carIconOut1);
            defaultActionOut.icon = carIconOut1;
            defaultActionOut.onClickDelegate = OnClickDelegateImpl.create(new ZoomClick(this, 1));

            mapActionsBuilder.addAction(defaultActionOut.build());
            if (!mapActionsBuilder.actions.isEmpty()) {
                ActionStrip stripOut = new ActionStrip(mapActionsBuilder);
                ActionConstraints.MAP.validate(stripOut.getActions());
                b.mMapActionStrip = stripOut;
                JSONObject guide1 = nav != null ? nav.optJSONObject("guide") : null;
                JSONObject dest;
                if (nav != null) {
                    dest = nav.optJSONObject("dest");
                } else {
                    dest = null;
                }

                // Routing info needs both the navigating flag and a "guide" object; otherwise the
                // message branch is used, even while navigating.
                if (navigationActive && guide1 != null) {
                    RoutingInfo.Builder rib = new RoutingInfo.Builder();
                    Step step = createStep(guide1);
                    Distance dist = MediaHelper.formatDistance(guide1.optDouble("distM"));
                    rib.mCurrentStep = step;
                    rib.mCurrentDistance = dist;
                    // The following step has an empty cue and no lanes, so only its maneuver icon
                    // and type come from "then".
                    JSONObject then = nav.optJSONObject("then");
                    if (then != null) {
                        ArrayList<Lane> arrayList = new ArrayList<>();
                        CarText thenText = CarText.create("");
                        TextConstraints.CUE.validate(thenText);
                        Maneuver m = createManeuver(then);
                        Step thenStep = new Step(m, arrayList, null, thenText, null);
                        rib.mNextStep = thenStep;
                    }

                    Step starturn = rib.mCurrentStep;
                    // createStep never adds lanes, so this lanes-image check passes for steps
                    // built here.
                    if (!starturn.getLanes().isEmpty() && starturn.getLanesImage() == null) {
                        ErrorLogger.error("Current step must have a lanes image if the lane information is set");
                        return null;
                    }

                    b.mNavigationInfo = new RoutingInfo(rib);
                    if (dest != null) {
                        double remDist = dest.optDouble("remainM");
                        long time = dest.optLong("remainS");
                        // Unlike updateNavigationState, the arrival time here is "etaMs" taken as
                        // is, while distance and time come from "remainM" and "remainS".
                        long etaCar = dest.optLong("etaMs");
                        TravelEstimate estimate = createTravelEstimate(remDist, time, etaCar);
                        if (estimate.getRemainingTimeSeconds() < 0 && estimate.getRemainingTimeSeconds() != -1) {
                            Reporter.report("The destination travel estimate's remaining time must be greater or equal to zero");
                            return null;
                        }

                        b.mDestinationTravelEstimate = estimate;
                    }
                } else {
                    // The message text depends on NavState.enabled, picking one of two fixed
                    // phone-side prompts.
                    String title = NavState.enabled ? "Wyznacz trasę w telefonie" : "Otwórz MelmeVo na telefonie";
                    MessageInfo.Builder messageInfoBuilder = new MessageInfo.Builder();
                    messageInfoBuilder.mTitle = CarText.create(title);
                    TextConstraints.PLAIN_TEXT.validate(messageInfoBuilder.mTitle);
                    MessageInfo msg = new MessageInfo(messageInfoBuilder);
                    b.mNavigationInfo = msg;
                }

                if (b.mActionStrip != null) {
                    NavigationTemplate template = new NavigationTemplate(b);
                    templateOut = template;
                    return templateOut;
                } else {
                    templateOut = null;
                    ErrorLogger.error("Action strip for this template must be set");
                    return templateOut;
                }

            } else {
                ErrorLogger.error("Action strip must contain at least one action");
                templateOut = null;
                return templateOut;
            }
        } else {
            ErrorLogger.error("Action strip must contain at least one action");
            templateOut = null;
            return templateOut;
        }
    }

    /**
     * Builds a Step with an empty lane list, a cue defaulting to "", and a road text only when
     * "road" is non-empty.
     */
    public static Step createStep(JSONObject guide) {
        String cue = guide.optString("cue", "");
        ArrayList<Lane> lanes = new ArrayList<>();
        Objects.requireNonNull(cue);
        CarText cue2 = CarText.create(cue);
        // The cue is checked against the cue text constraints before it goes into the Step.
        TextConstraints.CUE.validate(cue2);
        Maneuver maneuver = createManeuver(guide);
        String road = guide.optString("road");
        CarText roadText = null;
        if (!(road != null && road.length() > 0)) {
            road = null;
        }

        if (road != null) {
            CarText roadText1 = CarText.create(road);
            TextConstraints.PLAIN_TEXT.validate(roadText1);
            roadText = roadText1;
        }

        Step step = new Step(maneuver, lanes, null, cue2, roadText);
        return step;
    }

    /**
     * Maps "kind" and "deg" to a maneuver type and draws a matching icon; returns null when a type
     * check fails. Positive "deg" means a right-hand turn.
     */
    public static Maneuver createManeuver(JSONObject guide) {
        String kind = guide.optString("kind", "turn");
        double deg = guide.optDouble("deg", 0.0);
        double degAbs = Math.abs(deg);
        // An angle of exactly 0 counts as left, which only matters for the U-turn and
        // sharpest-turn branches.
        boolean isRight = deg > 0.0;
        // Plain turns pick the maneuver type by how sharp the angle is
        int maneuverType = 11;
        switch (kind) {
            case "arrive":
                maneuverType = 39;
                break;
            case "depart":
                maneuverType = 1;
                break;
            case "roundabout":
                maneuverType = 34;
                break;
            // A left U-turn keeps the default type 11, and only a positive angle switches to 12.
            case "uturn":
                if (isRight) {
                    maneuverType = 12;
                }
                break;
            default:
                // Bands are half-open: deg 45 gives 6, deg -90 gives 7 (abs 90 is under 125), deg
                // 150 gives 10, and deg -170 falls through to the default 11.
                if (degAbs < 20.0) {
                    maneuverType = 36;
                } else if (degAbs < 60.0) {
                    maneuverType = isRight ? 6 : 5;
                } else if (degAbs < 125.0) {
                    maneuverType = isRight ? 8 : 7;
                } else if (degAbs < 165.0) {
                    maneuverType = isRight ? 10 : 9;
                } else if (isRight) {
                    maneuverType = 12;
                }
                break;
        }

        if (!Maneuver.isValidType(maneuverType)) {
            Reporter.report("Maneuver must have a valid type");
            return null;
        }

        int exitNumber = 0;
        boolean roundabout = false;
        // The exit number defaults to 1 and is clamped up to 1, so 0 or a negative "exit" becomes
        // exit 1.
        if (kind.equals("roundabout")) {
            exitNumber = guide.optInt("exit", 1);
            exitNumber = exitNumber < 1 ? 1 : exitNumber;
            if (!Maneuver.isValidTypeWithExitNumber(maneuverType)) {
                Reporter.report("Maneuver does not include roundaboutExitNumber");
                return null;
            }

            if (exitNumber >= 1) {
                roundabout = true;
            } else {
                Reporter.report("Maneuver must include a valid exit number");
                return null;
            }

        }

        // Icons are drawn on a fresh 128 by 128 bitmap with the stroke paint from MediaHelper; the
        // flag fill uses an anti-aliased white paint.
        Bitmap bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint textPaint = MediaHelper.strokePaint();
        if (kind.equals("arrive")) {
            // Flag pole with a filled pennant
            canvas.drawLine(40.0F, 118.0F, 40.0F, 14.0F, textPaint);
            Path flag = new Path();
            flag.moveTo(40.0F, 16.0F);
            flag.lineTo(104.0F, 34.0F);
            flag.lineTo(40.0F, 58.0F);
            flag.close();
            Paint flagPaint = new Paint(1);
            flagPaint.setColor(-1);
            Unit unit = Unit.INSTANCE;
            canvas.drawPath(flag, flagPaint);
        } else if (kind.equals("roundabout")) {
            canvas.drawCircle(64.0F, 62.0F, 24.0F, textPaint);
            canvas.drawLine(64.0F, 120.0F, 64.0F, 86.0F, textPaint);
            double rad = Math.toRadians(deg);
            // The exit spoke runs outward from the ring at radius 24 to radius 50 along "deg",
            // with 0 pointing straight up: deg 90 draws from (88,62) to (114,62).
            float startXOut = 64.0F + (float) Math.sin(rad) * 24.0F;
            float startYOut = 62.0F - (float) Math.cos(rad) * 24.0F;
            float endXOut = 64.0F + (float) Math.sin(rad) * (24.0F + (float) 26);
            float endYOut = 62.0F - (float) Math.cos(rad) * (24.0F + (float) 26);
            canvas.drawLine(startXOut, startYOut, endXOut, endYOut, textPaint);
            MediaHelper.drawArrowHead(canvas, endXOut, endYOut, deg);
        } else if (!(kind.equals("uturn") || Math.abs(deg) >= 170.0)) {
            double rad2 = Math.toRadians(deg);
            float armLength = 44;
            // The arrow rises from (64,120) to (64,72), then bends 44 px along "deg": deg 0 ends
            // at (64,28) and deg 90 at (108,72).
            float endX = (float) Math.sin(rad2) * armLength + 64.0F;
            float endY = 72.0F - (float) Math.cos(rad2) * armLength;
            Path arrow = new Path();
            arrow.moveTo(64.0F, 120.0F);
            arrow.lineTo(64.0F, 72.0F);
            arrow.lineTo(endX, endY);
            canvas.drawPath(arrow, textPaint);
            MediaHelper.drawArrowHead(canvas, endX, endY, deg);
        } else {
            // Up the right side, over a half-circle of radius 20 centred at (64,58), then down the
            // left to an arrow head pointing at 180 degrees.
            Path arrow2 = new Path();
            arrow2.moveTo(84.0F, 120.0F);
            arrow2.lineTo(84.0F, 58.0F);
            RectF ovalOut = new RectF(44.0F, 38.0F, 84.0F, 78.0F);
            arrow2.arcTo(ovalOut, 0.0F, -180.0F);
            arrow2.lineTo(44.0F, 82.0F);
            canvas.drawPath(arrow2, textPaint);
            MediaHelper.drawArrowHead(canvas, 44.0F, 88.0F, 180.0);
        }

        CarIcon icon = MediaHelper.toCarIcon(bitmap);
        Maneuver maneuver;
        // Types needing an exit number are rejected unless the kind is "roundabout"; types taking
        // an exit angle are rejected because the angle passed is always 0.
        if (Maneuver.isExitNumberRequired(maneuverType) && !roundabout) {
            Reporter.report("Maneuver missing roundaboutExitNumber");
            maneuver = null;
        } else if (Maneuver.isValidTypeWithExitAngle(maneuverType)) {
            Reporter.report("Maneuver missing roundaboutExitAngle");
            maneuver = null;
        } else {
            maneuver = new Maneuver(maneuverType, exitNumber, 0, icon);
        }

        return maneuver;
    }

    /**
     * Clamps negative times to 0 and builds the estimate from the formatted distance and an
     * arrival time in the device's default time zone.
     */
    public static TravelEstimate createTravelEstimate(double distM, long timeS, long etaMs) {
        TravelEstimate.Builder builder = new TravelEstimate.Builder(MediaHelper.formatDistance(distM), DateTimeWithZone.create(etaMs, TimeZone.getDefault()));
        long timeSec = timeS >= 0 ? timeS : 0;
        if (timeSec >= 0 || timeSec == -1) {
            builder.mRemainingTimeSeconds = timeSec;
            TravelEstimate estimate = new TravelEstimate(builder);
            return estimate;
        } else {
            Reporter.report("Remaining time must be a larger than or equal to zero, or set to REMAINING_TIME_UNKNOWN");

        }

        TravelEstimate templateOut = null;
        return templateOut;
    }
}
