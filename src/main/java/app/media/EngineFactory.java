/*
 * Creates one kind of object per call, chosen by the index fixed at construction. Most indexes
 * build a fresh EngineComponent with a code. The others return a getEngineId method found by
 * reflection, an optional location support instance, or a random integer. Callers using indexes 1,
 * 2 and 5 must expect null.
 */
package app.media;

import android.util.Log;

import engine.EngineHandle;
import function.ObjectFactory;
import location.LocationSupport;
import random.RandomSource;
import random.Randoms;

import org.maplibre.maplibregl.GmsLocationSupport;

public final class EngineFactory implements ObjectFactory {
    public final int index;

    public EngineFactory(int index) {
        this.index = index;
    }

    @Override
    public final Object create() {
        switch (this.index) {
            case 0:
                return new EngineComponent(0);
            case 1:
                try {
                    // Returns the public no-argument getEngineId Method of EngineHandle, or null
                    // if the lookup throws; index 2 does exactly the same.
                    return EngineHandle.class.getMethod("getEngineId", new Class[0]);
                } catch (Exception e) {
                    return null;
                }
            case 2:
                try {
                    return EngineHandle.class.getMethod("getEngineId", new Class[0]);
                } catch (Exception e) {
                    return null;
                }
            case 3:
                return new EngineComponent(1);
            case 4:
                return new EngineComponent(2);
            case 5:
                try {
                    // never runs; lets the ClassNotFoundException handler below compile
                    if (false) {
                        throw (ClassNotFoundException) null;
                    }
                    // Builds GmsLocationSupport through its no-argument constructor; any
                    // reflective failure is logged and returns null instead of throwing.
                    return (LocationSupport) GmsLocationSupport.class.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                } catch (ClassNotFoundException e) {
                    Log.i("MapLibreLocation", "built with maplibre_gl.playServicesLocation=false, using the platform location engine");
                    return null;
                } catch (ReflectiveOperationException e) {
                    Log.w("MapLibreLocation", "fused location support unavailable, using the platform engine", e);
                    return null;
                }
            case 6:
                return new EngineComponent(3);
            case 7:
                return new EngineComponent(3);
            case 8:
                return new EngineComponent(3);
            case 9:
                return new EngineComponent(3);
            case 10:
                // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 tops out at exactly
                // 2147483647, which is Integer.MAX_VALUE, without overflow.
                RandomSource randomSource = Randoms.DEFAULT;
                // random value in [65536, 2147483648)
                return Integer.valueOf(Randoms.DEFAULT.getRandom().nextInt(2147418112) + 65536);
            case 11:
                return new EngineComponent(4);
            case 12:
                return new EngineComponent(5);
            // Any index not listed, including negative ones, builds the same component as index
            // 12.
            default:
                return new EngineComponent(5);
        }
    }
}
