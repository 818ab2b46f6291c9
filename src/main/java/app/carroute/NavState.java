package app.carroute;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

import app.bubble.ScreenCallbackPoster;
import app.bubble.SwitchSupplier;

// Shared navigation state read by the car map screen and its actions
public abstract class NavState  {
    /**
     * Copy-on-write set, so listeners can be added or removed while another thread iterates, and
     * duplicate adds are ignored.
     */
    public static final CopyOnWriteArraySet<SwitchSupplier> listeners = new CopyOnWriteArraySet<>();
    public static volatile boolean enabled, visible;
    public static volatile ScreenCallbackPoster actionListener = null;
    public static volatile String routeId = null, routeGeoJson = null;
    public static volatile JSONObject navigationJson = null;
    /**
     * updateRoute reads indices 0 to 2 without a length check.
     */
    public static volatile double[] userLocation = null; // [lat,lng,bearingDeg]
}
