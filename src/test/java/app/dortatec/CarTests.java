package app.dortatec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import carhost.CarHost;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pl.melmevo.offline.car.MelmeVoCarService;

/** Shared setup of the car tests: the car host bound to MelmeVoCarService, the phone's engine on rp/car. */
public final class CarTests {
    public static FlutterEngine engine;

    /** Clears the car state, starts the phone app's engine if asked, then binds the host. */
    public static CarHost start(boolean phone) {
        CarRouteState.initialized = CarRouteState.active = CarRouteState.mapReady = CarRouteState.routeVisible = false;
        CarRouteState.carInfo = null;
        CarRouteState.userLocation = null;
        CarRouteState.routeGeoJson = CarRouteState.styleUrl = null;
        CarRouteState.pendingRequest = null;
        CarRouteState.tracker = null;
        CarRouteState.carChannel = null;
        CarRouteState.listeners.clear();
        engine = new FlutterEngine();
        if (phone) {
            CarRouteState.initialize(engine);
        }
        installHost("pl.melmevo.carhost");
        CarHost car = new CarHost(Robolectric.setupService(MelmeVoCarService.class), "pl.melmevo.carhost");
        assertTrue(car.bind(new Intent()));
        idle();
        return car;
    }

    public static void installHost(String packageName) {
        PackageInfo host = new PackageInfo();
        host.packageName = packageName;
        host.signatures = new Signature[] {new Signature("0102030405")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(host);
    }

    /** Dart calls rp/car; the reply envelope. */
    public static Object[] dart(String method, Object args) {
        Object[] reply = (Object[]) engine.executor.messenger.callFromDart("rp/car", method, args).envelope;
        idle();
        return reply;
    }

    /** What Java sent to Dart on rp/car, as "method value". */
    public static List<String> toDart() {
        List<String> calls = new ArrayList<>();
        for (Object[] call : engine.executor.messenger.toDart) {
            calls.add(call[1] + " " + call[2]);
        }
        return calls;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
