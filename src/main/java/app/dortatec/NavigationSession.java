/*
 * Drives the Android Auto navigation screen from the phone's route state. updateNavigation reads
 * CarRouteState.carInfo, tells the car navigation manager when navigation starts or ends, pushes a
 * Trip, and asks for a redraw only when a compact state key changes. createNavigationTemplate
 * turns the same JSON into action strips and either routing info or a prompt message. createStep,
 * createManeuver and createTravelEstimate are shared by both paths. The session is its own
 * lifecycle owner: onCreate and onDestroy add it to and remove it from CarRouteState; navActive records
 * whether the car side was told navigation started.
 */
package app.dortatec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import androidx.car.app.model.DateTimeWithZone;
import androidx.car.app.model.Distance;
import androidx.car.app.model.OnClickDelegateImpl;
import androidx.car.app.model.TemplateWrapper;
import androidx.car.app.model.constraints.ActionsConstraints;
import androidx.car.app.model.constraints.CarIconConstraints;
import androidx.car.app.model.constraints.CarTextConstraints;
import androidx.car.app.navigation.model.Destination;
import androidx.car.app.navigation.model.Lane;
import androidx.car.app.navigation.model.Maneuver;
import androidx.car.app.navigation.model.MessageInfo;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.RoutingInfo;
import androidx.car.app.navigation.model.Step;
import androidx.car.app.navigation.model.TravelEstimate;
import androidx.car.app.navigation.model.Trip;
import androidx.core.os.ExecutorCompat;
import androidx.car.app.CarContext;
import androidx.car.app.HostCallTask;
import androidx.car.app.Preconditions;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.bubble.SwitchSupplier;
import app.media.MediaHelper;

import common.EventTracker;

import kotlin.math.MathKt;

import java.util.ArrayList;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class NavigationSession implements DefaultLifecycleObserver, LifecycleOwner, androidx.car.app.Screen {
    // Stan nawigacji + szablon dla Android Auto
    public final CarContext carContext;
    public final CarRouteOverlay host;
    public final androidx.car.app.navigation.NavigationManager navigationManager;
    /**
     * Lifecycle owned by this session (getLifecycle); its current state gates redraw requests
     * in updateNavigation.
     */
    public final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    public final HostCallTask holder = new HostCallTask(9);
    public final Handler mainHandler;

    public TemplateWrapper template;
    public boolean pending;
    /**
     * Last nav flag seen. updateNavigation signals start or end only when the JSON flag differs
     * from it, and onDestroy resets it to false.
     */
    public boolean navActive;
    /**
     * Key of the last state that triggered a redraw. It starts empty and every built key contains
     * separators, so the first update always differs and requests a redraw.
     */
    public String lastState = "";

    /**
     * Added to CarRouteState.listeners in onCreate, removed in onDestroy; being final, both use this
     * same instance.
     */
    public final SwitchSupplier navListener =
            new SwitchSupplier(2, this);

    public NavigationSession(CarContext carContext, CarRouteOverlay host) {
        Objects.requireNonNull(carContext);
        this.carContext = carContext;
        this.host = host;
        // Looked up once from the car context and reused for start, end and trip updates.
        this.navigationManager = (androidx.car.app.navigation.NavigationManager) carContext.getCarService(androidx.car.app.navigation.NavigationManager.class);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Rejestracja callbacku nawigacji z wykonawcą na głównym wątku
        k6.NavigationCallback callback = new k6.NavigationCallback(0);
        androidx.car.app.utils.ThreadUtils.checkMainThread();
        Context context = navigationManager.mCarContext;
        Executor executor;
        // API 28 and above takes the executor from ApiCompat.getMainExecutor on the context; older
        // versions wrap a Handler on the context's main looper with ExecutorCompat.create.
        if (Build.VERSION.SDK_INT >= 28) {
            executor = compat.ApiCompat.getMainExecutor(context);
        } else {
            Handler handler = new Handler(context.getMainLooper());
            executor = ExecutorCompat.create(handler);
        }
        androidx.car.app.utils.ThreadUtils.checkMainThread();
        navigationManager.mNavigationManagerCallbackExecutor = executor;
        navigationManager.mNavigationManagerCallback = callback;
        if (navigationManager.mIsAutoDriveEnabled) {
            navigationManager.onAutoDriveEnabled();
        }
        // Observing its own lifecycle is what makes onCreate and onDestroy run.
        lifecycle.addObserver(this);
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        return lifecycle;
    }

    public final void updateNavigation() {
        JSONObject info = CarRouteState.carInfo;
        // Missing info and a missing nav key both count as inactive.
        boolean active = info != null && info.optBoolean("nav");
        // Start and end are sent only on a change, so repeated updates with the same flag send
        // nothing. With no callback set, the start is reported via Preconditions.throwIllegalState and the method returns
        // before building a trip or a redraw key.
        if (active != navActive) {
            navActive = active;
            if (active) {
                androidx.car.app.utils.ThreadUtils.checkMainThread();
                if (!navigationManager.mIsNavigating) {
                    if (navigationManager.mNavigationManagerCallback == null) {
                        Preconditions.throwIllegalState("No callback has been set");
                        return;
                    }
                    navigationManager.mIsNavigating = true;
                    navigationManager.mHostDispatcher.dispatch("navigation", "navigationStarted", new HostCallTask(11));
                }
            } else {
                androidx.car.app.utils.ThreadUtils.checkMainThread();
                if (navigationManager.mIsNavigating) {
                    navigationManager.mIsNavigating = false;
                    navigationManager.mHostDispatcher.dispatch("navigation", "navigationEnded", new HostCallTask(10));
                }
            }
        }
        // The guide step gets an estimate of 0 seconds arriving now. The destination's arrival is
        // now plus remainS seconds, e.g. remainS 600 puts it 600000 ms ahead.
        if (active && info != null) {
            try {
                Trip.Builder builder = new Trip.Builder();
                JSONObject guide = info.optJSONObject("guide");
                JSONObject dest = info.optJSONObject("dest");
                if (guide != null) {
                    builder.mSteps.add(createStep(guide));
                    builder.mStepTravelEstimates.add(createTravelEstimate(
                            guide.optDouble("distM"), 0L, System.currentTimeMillis()));
                }
                if (dest != null) {
                    androidx.car.app.navigation.model.Destination.Builder destinationBuilder =
                            new androidx.car.app.navigation.model.Destination.Builder();
                    // The label falls back to Cel, so the empty-name check fails only for an
                    // explicitly empty label. Its exception is swallowed by the catch below, and
                    // no trip is sent.
                    String label = dest.optString("label", "Cel");
                    Objects.requireNonNull(label);
                    CarText labelText = CarText.create(label);
                    destinationBuilder.mName = labelText;
                    if (labelText == null || labelText.isEmpty()) {
                        throw new IllegalStateException("Both name and address cannot be null or empty");
                    }
                    Destination destination = new Destination(destinationBuilder);
                    double remainingMeters = dest.optDouble("remainM");
                    long remainingSeconds = dest.optLong("remainS");
                    TravelEstimate estimate = createTravelEstimate(remainingMeters, remainingSeconds,
                            System.currentTimeMillis() + remainingSeconds * 1000L);
                    builder.mDestinations.add(destination);
                    builder.mDestinationTravelEstimates.add(estimate);
                }
                if (guide != null) {
                    String road = guide.optString("road");
                    // An empty road name leaves the current road unset.
                    if (road != null && road.length() <= 0) road = null;
                    if (road != null) builder.mCurrentRoad = CarText.create(road);
                }
                Trip trip;
                if (builder.mDestinations.size() == builder.mDestinationTravelEstimates.size()) {
                    if (builder.mSteps.size() == builder.mStepTravelEstimates.size()) {
                        trip = new Trip(builder);
                    } else {
                        Preconditions.throwIllegalArgument("Steps and step travel estimates sizes must match");
                        trip = null;
                    }
                } else {
                    Preconditions.throwIllegalArgument("Destinations and destination travel estimates sizes must match");
                    trip = null;
                }
                // The trip is pushed on every active update, not only on change. Any
                // RuntimeException while building it is dropped, so the redraw key below is still
                // computed.
                navigationManager.updateTrip(trip);
            } catch (RuntimeException ignored) {
            }
        }
        // The key holds only the fields the template shows. With no info and
        // CarRouteState.initialized false it is false|false|null|null|null|null|null|null.
        JSONObject guide = info != null ? info.optJSONObject("guide") : null;
        boolean initialized = CarRouteState.initialized;
        String kind = guide != null ? guide.optString("kind") : null;
        Integer degs = guide != null ? guide.optInt("deg") : null;
        // Distance is scaled before roundToInt: 1530 m is divided by 100 to give 15.3, and 420 m is
        // divided by 10 to give 42.0.
        String dist = guide != null
                ? String.valueOf(MathKt.roundToInt(guide.optDouble("distM")
                / (guide.optDouble("distM") >= 1000.0 ? 100 : 10))) : null;
        String road = guide != null ? guide.optString("road") : null;
        JSONObject dest = info != null ? info.optJSONObject("dest") : null;
        // Whole minutes of etaMs, e.g. 125000 ms gives 2; createNavigationTemplate passes the same
        // etaMs as the arrival time.
        Long minutes = dest != null ? dest.optLong("etaMs") / 60000L : null;
        Boolean voice = info != null ? info.optBoolean("voice", true) : null;
        String state = initialized + "|" + active + "|" + kind + "|" + degs + "|" + dist + "|"
                + road + "|" + minutes + "|" + voice;
        if (!state.equals(lastState)) {
            lastState = state;
            // Invalidation is requested only while the lifecycle is at least STARTED. lastState is
            // updated either way, so a change seen earlier is not re-sent later unless the key
            // changes again.
            if (lifecycle.getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                ((androidx.car.app.AppManager)
                        carContext.getCarService(androidx.car.app.AppManager.class))
                        .mHostDispatcher.dispatch("app", "invalidate", new HostCallTask(7));
            }
        }
    }

    public final void postUpdate(Lifecycle.Event render) {
        androidx.car.app.utils.ThreadUtils.runOnMain(new androidx.car.app.LifecycleEventDispatch(2, this, render));
    }

    /**
     * Builds the template from the same carInfo JSON but branches on navActive instead of
     * re-reading the nav flag, so it follows the last updateNavigation call. Returns null, after
     * reporting through Preconditions, when a builder check fails.
     */
    public final NavigationTemplate createNavigationTemplate() {
        JSONObject info = CarRouteState.carInfo;
        JSONObject guide = info != null ? info.optJSONObject("guide") : null;
        JSONObject dest = info != null ? info.optJSONObject("dest") : null;
        androidx.car.app.navigation.model.NavigationTemplate.Builder builder = new androidx.car.app.navigation.model.NavigationTemplate.Builder();

        // Kontrolki + zoom
        androidx.car.app.model.ActionStrip.Builder controls = new androidx.car.app.model.ActionStrip.Builder();
        // The end button appears only while navigation is active.
        if (navActive) {
            androidx.car.app.model.Action.Builder endButton = new androidx.car.app.model.Action.Builder();
            endButton.title = CarText.create("Zakończ");
            endButton.onClickDelegate = OnClickDelegateImpl.create(new ActionClickListener(0));
            controls.addAction(endButton.build());
        }
        androidx.car.app.model.Action.Builder voiceToggle = new androidx.car.app.model.Action.Builder();
        // Voice defaults to true here, so with no info or no voice key the button reads Wycisz;
        // the redraw key in updateNavigation treats a missing voice as true too.
        voiceToggle.title = CarText.create(info == null || info.optBoolean("voice", true) ? "Wycisz" : "Głos");
        voiceToggle.onClickDelegate = OnClickDelegateImpl.create(
                new ActionClickListener(1));
        controls.addAction(voiceToggle.build());
        if (!controls.actions.isEmpty()) {
            ActionStrip controlsStrip = new ActionStrip(controls);
            ActionsConstraints.ACTIONS_CONSTRAINTS_NAVIGATION.validateOrThrow(controlsStrip.getActions());
            builder.mActionStrip = controlsStrip;
        } else {
            Preconditions.throwIllegalState("Action strip must contain at least one action");
            return null;
        }
        // Zoom buttons carry only icons from MediaHelper; ZoomClickListener gets this
        // session with 0 for the plus icon and 1 for the minus icon.
        androidx.car.app.model.ActionStrip.Builder zoom = new androidx.car.app.model.ActionStrip.Builder();
        androidx.car.app.model.Action.Builder zoomIn = new androidx.car.app.model.Action.Builder();
        CarIcon plusIcon = MediaHelper.toCarIcon(
                MediaHelper.zoomBitmap(true));
        CarIconConstraints.DEFAULT.validateOrThrow(plusIcon);
        zoomIn.icon = plusIcon;
        zoomIn.onClickDelegate = OnClickDelegateImpl.create(
                new ZoomClickListener(this, 0));
        zoom.addAction(zoomIn.build());
        androidx.car.app.model.Action.Builder zoomOut = new androidx.car.app.model.Action.Builder();
        CarIcon minusIcon = MediaHelper.toCarIcon(
                MediaHelper.zoomBitmap(false));
        CarIconConstraints.DEFAULT.validateOrThrow(minusIcon);
        zoomOut.icon = minusIcon;
        zoomOut.onClickDelegate = OnClickDelegateImpl.create(
                new ZoomClickListener(this, 1));
        zoom.addAction(zoomOut.build());
        if (!zoom.actions.isEmpty()) {
            ActionStrip zoomStrip = new ActionStrip(zoom);
            ActionsConstraints.ACTIONS_CONSTRAINTS_MAP.validateOrThrow(zoomStrip.getActions());
            builder.mMapActionStrip = zoomStrip;
        } else {
            Preconditions.throwIllegalState("Action strip must contain at least one action");
            return null;
        }

        // Routing needs both navActive and a guide; an active session without a guide falls
        // through to the prompt message.
        if (navActive && guide != null) {
            androidx.car.app.navigation.model.RoutingInfo.Builder routing = new androidx.car.app.navigation.model.RoutingInfo.Builder();
            Step step = createStep(guide);
            Distance distance = MediaHelper.toDistance(guide.optDouble("distM"));
            routing.mCurrentStep = step;
            routing.mCurrentDistance = distance;
            // info is non-null here because guide came from it. The following step gets an empty
            // cue, no lanes and a maneuver built from then.
            JSONObject then = info.optJSONObject("then");
            if (then != null) {
                ArrayList<Lane> lanes = new ArrayList<>();
                CarText cue = CarText.create("");
                CarTextConstraints.TEXT_AND_ICON.validateOrThrow(cue);
                Maneuver maneuver = createManeuver(then);
                routing.mNextStep = new Step(maneuver, lanes, null, cue, null);
            }
            Step current = routing.mCurrentStep;
            // createStep always supplies an empty lane list, so the current step passes this
            // lanes-image check.
            if (!current.getLanes().isEmpty() && current.getLanesImage() == null) {
                Preconditions.throwIllegalState("Current step must have a lanes image if the lane information is set");
                return null;
            }
            builder.mNavigationInfo = new RoutingInfo(routing);
            if (dest != null) {
                // Unlike updateNavigation, the arrival passed here is etaMs itself, not now plus
                // remainS.
                TravelEstimate remaining = createTravelEstimate(
                        dest.optDouble("remainM"), dest.optLong("remainS"), dest.optLong("etaMs"));
                if (remaining.getRemainingTimeSeconds() < 0L && remaining.getRemainingTimeSeconds() != -1L) {
                    Preconditions.throwIllegalArgument("The destination travel estimate's remaining time must be greater or equal to zero");
                    return null;
                }
                builder.mDestinationTravelEstimate = remaining;
            }
        } else {
            // The prompt text depends only on CarRouteState.initialized.
            String title = CarRouteState.initialized
                    ? "Powiedz „Nawiguj do …” albo wyznacz trasę w telefonie"
                    : "Otwórz MelmeVo na telefonie";
            androidx.car.app.navigation.model.MessageInfo.Builder message = new androidx.car.app.navigation.model.MessageInfo.Builder();
            CarText titleText = message.mTitle = CarText.create(title);
            CarTextConstraints.TEXT_ONLY.validateOrThrow(titleText);
            builder.mNavigationInfo = new MessageInfo(message);
        }
        if (builder.mActionStrip != null) {
            return new NavigationTemplate(builder);
        }
        Preconditions.throwIllegalState("Action strip for this template must be set");
        return null;
    }

    /**
     * Builds an estimate from a distance, seconds and an arrival in epoch millis in the default
     * time zone. Negative seconds are clamped to 0, e.g. -5 and -1 both become 0.
     */
    public static TravelEstimate createTravelEstimate(double remainingMeters,
            long remainingSeconds, long arrival) {
        TravelEstimate.Builder builder = new TravelEstimate.Builder(
                MediaHelper.toDistance(remainingMeters),
                DateTimeWithZone.create(arrival, TimeZone.getDefault()));
        if (remainingSeconds < 0L) {
            remainingSeconds = 0L;
        }
        if (remainingSeconds < 0L && remainingSeconds != -1L) {
            Preconditions.throwIllegalArgument("Remaining time must be a larger than or equal to zero, or set to REMAINING_TIME_UNKNOWN");
            return null;
        }
        builder.mRemainingTimeSeconds = remainingSeconds;
        return new TravelEstimate(builder);
    }

    /**
     * Returns a step with the guide's cue (empty when absent), an empty lane list, the maneuver
     * from createManeuver and the road name when it is non-empty.
     */
    public static Step createStep(JSONObject guide) {
        String cue = guide.optString("cue", "");
        ArrayList<Lane> lanes = new ArrayList<>();
        Objects.requireNonNull(cue);
        CarText cueText = CarText.create(cue);
        CarTextConstraints.TEXT_AND_ICON.validateOrThrow(cueText);
        Maneuver maneuver = createManeuver(guide);
        String road = guide.optString("road");
        CarText roadText = null;
        if (road.length() <= 0) road = null;
        if (road != null) {
            roadText = CarText.create(road);
            CarTextConstraints.TEXT_ONLY.validateOrThrow(roadText);
        }
        return new Step(maneuver, lanes, null, cueText, roadText);
    }

    /**
     * Picks a library maneuver type from kind and deg and draws a 128 by 128 icon for it. Returns
     * null, after reporting via Preconditions.throwIllegalArgument, when a library check rejects the type.
     */
    public static Maneuver createManeuver(JSONObject guide) {
        String kind = guide.optString("kind", "turn");
        double deg = guide.optDouble("deg", 0);
        // The default branch buckets the absolute angle into under 20, under 60, under 125, under
        // 165 and the rest, each split by side. E.g. deg -90 gives a = 90 and right false, so type
        // 7.
        double a = java.lang.Math.abs(deg);
        boolean right = deg > 0;
        int type;
        int exit = 0;
        // Typ manewru z rodzaju i kąta skrętu; kąt dodatni oznacza skręt w prawo
        switch (kind) {
            case "depart":
                type = 1;
                break;
            case "arrive":
                type = 39;
                break;
            case "roundabout":
                type = 34;
                // Exit defaults to 1, and values below 1 become 1, e.g. 0 or -2 both give 1.
                exit = java.lang.Math.max(guide.optInt("exit", 1), 1);
                break;
            case "uturn":
                // The U-turn side comes from the sign of deg; deg 0 counts as left.
                type = right ? 12 : 11;
                break;
            default:
                if (a < 20) type = 36;
                else if (a < 60) type = right ? 6 : 5;
                else if (a < 125) type = right ? 8 : 7;
                else if (a < 165) type = right ? 10 : 9;
                else type = right ? 12 : 11;
                break;
        }
        if (!Maneuver.isValidType(type)) {
            Preconditions.throwIllegalArgument("Maneuver must have a valid type");
            return null;
        }
        boolean hasExit = false;
        if (kind.equals("roundabout")) {
            if (!Maneuver.isValidTypeWithExitNumber(type)) {
                Preconditions.throwIllegalArgument("Maneuver does not include roundaboutExitNumber");
                return null;
            }
            if (exit < 1) {
                Preconditions.throwIllegalArgument("Maneuver must include a valid exit number");
                return null;
            }
            hasExit = true;
        }

        // The icon is always drawn, on a fresh 128 by 128 ARGB bitmap, before the exit checks
        // below.
        Bitmap bm = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = MediaHelper.strokePaint();
        // Arrive draws a pole with a filled white flag; the other kinds use only the stroke paint.
        if (kind.equals("arrive")) {
            c.drawLine(40, 118, 40, 14, p);
            Path f = new Path();
            f.moveTo(40, 16);
            f.lineTo(104, 34);
            f.lineTo(40, 58);
            f.close();
            Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(Color.WHITE);
            c.drawPath(f, fillPaint);
        } else if (kind.equals("roundabout")) {
            // The exit stub runs from the circle edge at radius 24 out to radius 50, clockwise
            // from up by deg; e.g. deg 90 gives (88, 62) to (114, 62).
            float cx = 64;
            float cy = 62;
            c.drawCircle(cx, cy, 24, p);
            c.drawLine(cx, 120, cx, cy + 24, p);
            double ang = java.lang.Math.toRadians(deg);
            float ix = cx + (float) java.lang.Math.sin(ang) * 24;
            float iy = cy - (float) java.lang.Math.cos(ang) * 24;
            float ox = cx + (float) java.lang.Math.sin(ang) * (24 + 26);
            float oy = cy - (float) java.lang.Math.cos(ang) * (24 + 26);
            c.drawLine(ix, iy, ox, oy, p);
            MediaHelper.drawArrowHead(c, ox, oy, deg);
        } else if (kind.equals("uturn") || java.lang.Math.abs(deg) >= 170) {
            Path t = new Path();
            t.moveTo(84, 120);
            t.lineTo(84, 58);
            t.arcTo(new RectF(44, 38, 84, 78), 0, -180);
            t.lineTo(44, 82);
            c.drawPath(t, p);
            MediaHelper.drawArrowHead(c, 44, 88, 180);
        } else {
            // The stem runs from (64, 120) up to (64, 72), then 44 px toward deg; e.g. deg 90 ends
            // at (108, 72) and deg 0 at (64, 28).
            double ang = java.lang.Math.toRadians(deg);
            float cx = 64;
            float top = 72;
            float tx = cx + (float) java.lang.Math.sin(ang) * 44;
            float ty = top - (float) java.lang.Math.cos(ang) * 44;
            Path t = new Path();
            t.moveTo(cx, 120);
            t.lineTo(cx, top);
            t.lineTo(tx, ty);
            c.drawPath(t, p);
            MediaHelper.drawArrowHead(c, tx, ty, deg);
        }
        CarIcon icon = MediaHelper.toCarIcon(bm);
        if (Maneuver.isExitNumberRequired(type) && !hasExit) {
            Preconditions.throwIllegalArgument("Maneuver missing roundaboutExitNumber");
            return null;
        }
        // Any type that accepts an exit angle is rejected, since no exit angle is supplied here.
        if (Maneuver.isValidTypeWithExitAngle(type)) {
            Preconditions.throwIllegalArgument("Maneuver missing roundaboutExitAngle");
            return null;
        }
        return new Maneuver(type, exit, 0, icon);
    }

    /**
     * Marks the car side active and reports car true to the tracker if one exists. Then joins the
     * listener list, installs a location listener built on this session, and refreshes at once so
     * the first template shows the current state.
     */
    @Override
    public final void onCreate(LifecycleOwner owner) {
        CarRouteState.active = true;
        EventTracker tracker = CarRouteState.tracker;
        if (tracker != null) tracker.send("car", true);
        CarRouteState.listeners.add(navListener);
        CarRouteState.locationListener = new b9.j_2(5, this);
        updateNavigation();
    }

    /**
     * Undoes onCreate. navigationEnded goes out only if this session started navigation and mIsNavigating is still
     * set. navActive is cleared so that a later onCreate re-sends the start when nav is true.
     */
    @Override
    public final void onDestroy(LifecycleOwner owner) {
        CarRouteState.listeners.remove(navListener);
        CarRouteState.locationListener = null;
        CarRouteState.active = false;
        EventTracker tracker = CarRouteState.tracker;
        if (tracker != null) tracker.send("car", false);
        if (navActive) {
            androidx.car.app.utils.ThreadUtils.checkMainThread();
            if (navigationManager.mIsNavigating) {
                navigationManager.mIsNavigating = false;
                navigationManager.mHostDispatcher.dispatch("navigation", "navigationEnded", new HostCallTask(10));
            }
        }
        navActive = false;
    }
}
