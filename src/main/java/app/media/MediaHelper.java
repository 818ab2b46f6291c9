/*
 * Gathers unrelated helpers behind one class whose int mode selects behaviour. In the two-argument
 * constructor, mode 23 binds a Flutter method channel to a Dispatcher; in parseResponse, the mode
 * decides between unwrapping a Bundle, returning null and extracting notification data. Static
 * helpers build car-app icons and distances, marshal bundles to bytes, locate native libraries
 * inside base and split APKs, draw zoom and arrow graphics and build a MapLibre location symbol
 * layer. Instance methods also open MediaCodec instances, log profile-install results and supply a
 * scheduler config. Shared preset instances exist for modes 10, 11, 27 and 28.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

import androidx.car.app.model.CarIcon;
import androidx.car.app.model.Distance;
import androidx.core.graphics.drawable.IconCompat;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.google.firebase.components.ComponentRegistrar;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.maplibre.android.style.layers.SymbolLayer;

import settings.SettingsMessenger;

import pl.tuike.melmevo.R;

import com.google.common.collect.ImmutableList;

import messaging.BufferConsumer;
import messaging.EventHandler;
import io.flutter.plugin.common.MethodChannel;
import messaging.ResultLogger;
import io.flutter.plugin.common.StandardMethodCodec;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.BinaryMessenger.BinaryReply;

import io.flutter.plugin.common.MethodCall;

import app.channel.ChannelReply;

import codec.CodecAdapter;
import codec.CodecConfig;
import codec.CodecFactory;
import common.Clock;
import kotlin.math.MathKt;
import components.Component;
import constraints.IconConstraints;
import diagnostics.DiagnosticLogger;
import dispatch.Dispatcher;
import expression.Expression;
import expression.Literal;
import expression.LiteralArray;
import expression.Stop;
import androidx.media3.common.Format;
import functions.Mapper;
import lifecycle.Lifecycle;
import nativelib.ApkEntry;
import notification.NotificationData;
import queue.PendingQueue;
import scheduling.ConfigValue;
import scheduling.Flag;
import scheduling.SchedulerConfig;
import checks.Checks;
import style.LayerProperty;
import subtitle.SubtitleParserFactory;
import subtitle.TextParser;
import summary.SummaryProvider;
import supply.Supplier;
import sync.Waiter;
import tasks.Response;
import tasks.ResponseReader;
import transport.Priority;
import wrap.Wrapper;

/**
 * One class implements many unrelated interfaces, and the same method can act differently per
 * instance because parseResponse and the two-argument constructor switch on mode.
 */
public final class MediaHelper implements androidx.car.app.messaging.model.b_2, Supplier, Clock, Lifecycle, ResponseReader, ResultLogger, DiagnosticLogger, CodecFactory, SummaryProvider, EventHandler, SubtitleParserFactory {
    /**
     * Read only by the two-argument constructor and parseResponse; every other method ignores it.
     */
    public final int mode;
    /**
     * These four static slots are not assigned in this class, so they stay null until other code
     * sets them, unlike the final presets below.
     */
    public static MediaHelper placeholderInstance;
    public static MediaHelper lastInstance;
    public static MediaHelper sharedInstance;
    public static MediaHelper notificationInstance;
    /**
     * In parseResponse, mode 10 returns null and mode 27 reads notification data; modes 11 and 28
     * take the default branch.
     */
    public static final MediaHelper modeIdle = new MediaHelper(10);
    public static final MediaHelper modeDelete = new MediaHelper(11);
    public static final MediaHelper modeNotification = new MediaHelper(27);
    public static final MediaHelper modeService = new MediaHelper(28);

    public MediaHelper(int mode) {
        this.mode = mode;
    }
    /**
     * Only mode 23 does work here; any other mode just stores the value and returns, leaving the
     * messenger unused.
     */
    public MediaHelper(BinaryMessenger messenger, int mode) {
        this.mode = mode;
        switch (mode) {
            default: {
                return;
            }
            case 23: {
                // Mode 23 listens on the deferred components channel
                Dispatcher dispatcher = new Dispatcher(this);
                // Calls on this channel name are decoded with the standard method codec and handed
                // to a Dispatcher built around this helper.
                MethodChannel eventChannel = new MethodChannel(messenger, "flutter/deferredcomponent", StandardMethodCodec.INSTANCE);
                eventChannel.setMethodCallHandler(dispatcher);

                // The shared instance is fetched and null-checked through getClass, so a null
                // result would throw a NullPointerException here.
                PendingQueue deferredComponentManager = PendingQueue.getInstance();
                deferredComponentManager.getClass();
                new HashMap();
                return;
            }
        }
    }

    @Override
    public TextParser createParser(Format format) {
        // Rejects every format, matching supportsFormat, which returns false for all of them.
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }


    @Override
    public Object parseResponse(Response response) throws IOException {
        // The default branch unwraps a Bundle on success; on failure it logs at debug level (3)
        // when that level is enabled for the tag, then rethrows as IOException with the original
        // exception as the cause.
        switch (this.mode) {
            default: {
                if (response.isSuccessful()) {
                    return (Bundle) response.getResult();
                } else {
                    if (Log.isLoggable("Rpc", 3)) {
                        Log.d("Rpc", "Error making request: ".concat(String.valueOf(response.getException())));
                    }

                    throw new IOException("SERVICE_NOT_AVAILABLE", response.getException());
                }
            }
            case 10: {
                return null;
            }
            case 27: {
                Object result;
                // Expects the result to be a Bundle; a missing notification_data entry yields null
                // rather than an exception.
                Intent intent = (Intent) ((Bundle) response.getResult()).getParcelable("notification_data");
                if (intent != null) {
                    result = new NotificationData(intent);
                } else {
                    result = null;
                }

                return result;
            }
        }
    }

    @Override
    public Object get() {
        // Builds a scheduler config for three priorities. The final size check passes only when
        // the map holds at least as many keys as Priority has constants, so adding a constant
        // without a matching put sends control to Checks.fail.
        Dispatcher clock = new Dispatcher(18);
        HashMap map = new HashMap<>();
        Set flags = Collections.EMPTY_SET;
        // Delays per priority: 30 s by default, 1 s for highest, one day (device idle only) for very low
        if (flags != null) {
            // The first value is the delay named in the comment above; 86400000 ms is one day and
            // appears as the second value for every priority.
            ConfigValue defaultConfig = new ConfigValue(30000L, 86400000L, flags);
            map.put(Priority.DEFAULT, defaultConfig);
            if (flags != null) {
                ConfigValue highestConfig = new ConfigValue(1000L, 86400000L, flags);
                map.put(Priority.HIGHEST, highestConfig);
                if (flags != null) {
                    Flag[] idleFlags = {Flag.DEVICE_IDLE};
                    // DEVICE_IDLE goes into its own unmodifiable set, so very-low work carries
                    // that single flag while the other two priorities share the empty set.
                    Set veryLowFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(idleFlags)));
                    if (veryLowFlags != null) {
                        ConfigValue veryLowConfig = new ConfigValue(86400000L, 86400000L, veryLowFlags);
                        map.put(Priority.VERY_LOW, veryLowConfig);
                        if (map.keySet().size() >= Priority.values().length) {
                            new HashMap<>();
                            return new SchedulerConfig(clock, map);
                        }
                        Checks.fail("Not all priorities have been configured");
                    } else {
                        Mapper.reportNull("Null flags");
                    }
                } else {
                    Mapper.reportNull("Null flags");
                }
            } else {
                Mapper.reportNull("Null flags");
            }
        } else {
            Mapper.reportNull("Null flags");
        }
        // Reached only when a reporting call above returns instead of throwing; callers then
        // receive null.
        return null;
    }

    /**
     * The icon is validated against IconConstraints before it is wrapped, so a bitmap the
     * constraints reject fails here.
     */
    public static CarIcon toCarIcon(Bitmap bitmap) {
        IconCompat iconCompat = IconCompat.createWithBitmap(bitmap);
        IconConstraints.INSTANCE.validate(iconCompat);
        return new CarIcon(iconCompat, null, 1);
    }

    /**
     * Draws a white, round-capped plus sign when vertical is true, or a minus sign otherwise, on a
     * transparent 64×64 bitmap; lines run from 16 to 48, which centres the symbol with a 16-pixel
     * margin.
     */
    public static Bitmap zoomBitmap(boolean vertical) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.getClass();
        Canvas canvas = new Canvas(bitmap);

        Paint strokePaint = strokePaint();
        // Overrides the default width of 14 set by strokePaint.
        strokePaint.setStrokeWidth(7.0f);
        canvas.drawLine(16.0f, 32.0f, 48.0f, 32.0f, strokePaint);
        if (vertical) {
            canvas.drawLine(32.0f, 16.0f, 32.0f, 48.0f, strokePaint);
        }
        return bitmap;
    }

    // Whole kilometres from 10 km, tenths of a kilometre from 1 km, otherwise tens of metres
    public static Distance toDistance(double meters) {
        if (meters >= 10000.0) {
            // Example: 12345 m becomes roundToInt(12.345) = 12 with unit code 2.
            Distance distance = Distance.create(MathKt.roundToInt(meters / 1000), 2);
            distance.getClass();
            return distance;
        }
        // Example: 2345 m gives roundToInt(23.45) = 23, then 2.3. Values just under 10 km round up
        // here: 9999.6 m gives 100, so 10.0 with unit code 2.
        if (meters >= 1000.0) {
            Distance distance = Distance.create(MathKt.roundToInt(meters / 100) / 10.0, 2);
            distance.getClass();
            return distance;
        }
        // Example: 345 m gives roundToInt(34.5) = 35, then 350 with unit code 1; 4 m rounds to 0.
        Distance distance = Distance.create(MathKt.roundToInt(meters / 10) * 10, 1);
        distance.getClass();
        return distance;
    }

    /**
     * Each element is converted to a Bundle by Mapper(22). The list goes under key c and the value
     * under key d of one Bundle, which is written to a Parcel and returned as raw bytes; the
     * Parcel is recycled once the bytes are taken.
     */
    public static byte[] serializeBundles(ImmutableList list, long value) {
        Mapper mapper = new Mapper(22);
        // Capacity matches the input size; a mapper result that is not a Bundle would fail the
        // cast.
        ArrayList arrayList = new ArrayList(list.size());
        int size = list.size();
        for (int i = 0; i < size; i++) {
            arrayList.add((Bundle) mapper.apply(list.get(i)));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", arrayList);
        bundle.putLong("d", value);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] marshall = parcel.marshall();
        parcel.recycle();
        return marshall;
    }
    /**
     * Null is ignored and an IOException from close is swallowed, so callers cannot tell whether
     * closing succeeded.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    // Looks for lib/<abi>/<libraryName> in the base and split APKs; each APK is opened with up to five attempts
    public static ApkEntry findLibrary(Context context, String[] abis, String libraryName, SettingsMessenger logger) {
        String[] apkPaths = getApkPaths(context);
        for (String apkPath : apkPaths) {
            ZipFile file = null;
            // An open that throws IOException is retried; if all five attempts fail, file stays
            // null and this APK is skipped.
            for (int attempt = 0; attempt < 5; attempt++) {
                try {
                    file = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                } catch (IOException e) {
                    continue;
                }
                break;
            }
            if (file != null) {
                for (int pass = 0; pass < 5; pass++) {
                    // ABIs are tried in array order, so the earliest listed ABI that has the
                    // library wins. The entry name is joined with File.separatorChar, which is '/'
                    // on Android.
                    for (String abi : abis) {
                        char separatorChar = File.separatorChar;
                        String entryName = "lib" + separatorChar + abi + separatorChar + libraryName;
                        logger.log("Looking for %s in APK %s...", new Object[]{entryName, apkPath});
                        ZipEntry entry = file.getEntry(entryName);
                        if (entry != null) {
                            // On a match the ZipFile is not closed; it travels to the caller
                            // inside the ApkEntry, and the caller then owns closing it.
                            ApkEntry result = new ApkEntry(0, '\0');
                            result.zipFile = file;
                            result.entry = entry;
                            return result;
                        }
                    }
                }
                // Reached only when no ABI matched, so the archive is closed before the next APK
                // is tried.
                try {
                    file.close();
                } catch (IOException e) {
                }
            }
        }
        // Null means no APK could be opened or none held the library under any listed ABI.
        return null;
    }

    // Collects the ABI folder names that contain the given library in any APK
    public static String[] findAbis(Context context, String libraryName) {
        char separatorChar = File.separatorChar;
        // Group 1 captures the single path segment between lib and the library name; for
        // lib/arm64-v8a/libfoo.so and the name libfoo.so, it captures arm64-v8a.
        Pattern pattern = Pattern.compile("lib" + separatorChar + "([^\\" + separatorChar + "]*)" + separatorChar + libraryName);
        HashSet<String> abis = new HashSet<>();
        for (String apkPath : getApkPaths(context)) {
            ZipFile file;
            try {
                // Unlike findLibrary, each APK gets one open attempt, and a failure skips that
                // APK.
                file = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
            } catch (IOException e) {
                continue;
            }
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                Matcher matcher = pattern.matcher(entries.nextElement().getName());
                if (matcher.matches()) {
                    abis.add(matcher.group(1));
                }
            }
            try {
                file.close();
            } catch (IOException e) {
            }
        }
        // The HashSet drops ABIs repeated across base and split APKs; the order of the returned
        // array is unspecified.
        return abis.toArray(new String[abis.size()]);
    }

    /**
     * The base APK comes first, followed by the split APKs in the order reported; a null or empty
     * split list yields just the base path.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs != null && splitSourceDirs.length != 0) {
            String[] paths = new String[splitSourceDirs.length + 1];
            paths[0] = applicationInfo.sourceDir;
            System.arraycopy(splitSourceDirs, 0, paths, 1, splitSourceDirs.length);
            return paths;
        }
        return new String[]{applicationInfo.sourceDir};
    }

    @Override
    public final long elapsedRealtimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public CharSequence getSummaryText(Preference pref) {
        EditTextPreference editTextPref = (EditTextPreference) pref;
        // The entered text is the summary; with none, the not-set text is shown.
        if (!TextUtils.isEmpty(editTextPref.getText())) {
            return editTextPref.getText();
        } else {
            Context context = editTextPref.m;
            return context.getString(R.string.not_set);
        }
    }

    @Override
    public void onCall(MethodCall call, ChannelReply reply) {
        // Acknowledges every call with a null success and ignores the method name and arguments.
        reply.success(null);
    }

    @Override
    public void consume(ByteBuffer buffer, BinaryReply reply) {
        BufferConsumer.INSTANCE.getClass();
        // Only the buffer is passed on; this method does not use the reply.
        BufferConsumer.read(buffer);
    }

    @Override
    public int getMaxInstances(Format format) {
        // Caps this factory at one instance, whatever the format.
        return 1;
    }

    @Override
    public CodecAdapter openCodec(CodecConfig config) throws IOException {
        MediaCodec codec = null;
        try {
            codec = createCodec(config);
            Trace.beginSection("configureCodec");
            codec.configure(config.mediaFormat, config.surface, config.crypto, 0);
            Trace.endSection();
            Trace.beginSection("startCodec");
            codec.start();
            Trace.endSection();
            return new PendingQueue(codec);
        } catch (IOException | RuntimeException e) {
            if (codec != null) {
                codec.release();
            }
            throw e;
        }
    }

    /**
     * Creates the codec by its exact name; the trace label includes that name, and
     * MediaCodec.createByCodecName throws IOException when the codec cannot be created.
     */
    public static MediaCodec createCodec(CodecConfig config) throws IOException {
        String name = config.codecInfo.name;
        Trace.beginSection("createCodec:" + name);
        MediaCodec codec = MediaCodec.createByCodecName(name);
        Trace.endSection();
        return codec;
    }

    /**
     * Only 7 is translated, to 6; every other code, including 0 and negatives, becomes 3. In
     * logResultCode's table, 7 is RESULT_IO_EXCEPTION, 6 is RESULT_BASELINE_PROFILE_NOT_FOUND and
     * 3 is RESULT_UNSUPPORTED_ART_VERSION.
     */
    public int mapErrorCode(int resCode) {
        if (resCode == 7) {
            resCode = 6;
            return resCode;
        } else {
            return 3;
        }
    }

    @Override
    public void logDiagnostic() {
        // Emits a fixed debug message and takes no input.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void logResultCode(int resultCode, Object data) {
        String resultName;
        // Known codes map to their names; an unknown code, such as 9, logs an empty message at
        // debug level.
        switch (resultCode) {
            case 6:
                resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 8:
                resultName = "RESULT_PARSE_EXCEPTION";
                break;
            case 1:
                resultName = "RESULT_INSTALL_SUCCESS";
                break;
            case 3:
                resultName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 7:
                resultName = "RESULT_IO_EXCEPTION";
                break;
            case 11:
                resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            case 10:
                resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 5:
                resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 2:
                resultName = "RESULT_ALREADY_INSTALLED";
                break;
            case 4:
                resultName = "RESULT_NOT_WRITABLE";
                break;
            default:
                resultName = "";
        }
        // Codes 6, 7 and 8 are logged as errors with data cast to Throwable, so data must be a
        // Throwable or null for them; other codes log at debug level and ignore data.
        if (resultCode == 7 || resultCode == 6 || resultCode == 8) {
            Log.e("ProfileInstaller", resultName, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", resultName);
        }
    }
    /**
     * Returns a new anti-aliased white stroke Paint (flag 1, colour -1) on each call, so callers
     * can change it without affecting other users.
     */
    public static Paint strokePaint() {
        Paint paint = new Paint(1);
        paint.setColor(-1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(14.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        return paint;
    }

    @Override
    public boolean supportsFormat(Format format) {
        // Reports no format as supported, consistent with createParser throwing for every format.
        return false;
    }

    /**
     * Sets the flag and wakes every thread waiting on this helper's monitor; waiters must wait on
     * this same instance and recheck done, because notifyAll reaches only threads waiting on this
     * object.
     */
    public synchronized void signalCompletion(Waiter waiter) {
        waiter.done = true;
        notifyAll();
    }
    /**
     * Builds a symbol layer whose icon properties are match expressions keyed on the layer's own
     * id, so each match resolves to one fixed branch. For example, the foreground layer id rotates
     * by GPS bearing and picks the stale or normal foreground icon. Overlap and placement checks
     * are disabled so the icons draw even where they collide with other symbols.
     */
    public static SymbolLayer createLocationLayer(String str) {
        SymbolLayer layer = new SymbolLayer(str, "mapbox-location-source");
        LayerProperty allowOverlap = new LayerProperty("icon-allow-overlap", true);
        LayerProperty ignorePlacement = new LayerProperty("icon-ignore-placement", true);
        LayerProperty rotationAlignment = new LayerProperty("icon-rotation-alignment", "map");
        // Ids not listed rotate by 0; the bearing layer follows the compass bearing, while the
        // foreground, background and shadow layers follow the GPS bearing.
        LayerProperty rotate = new LayerProperty("icon-rotate", Expression.match(new Literal(str), new Literal(Float.valueOf(0.0f)), Expression.stop("mapbox-location-foreground-layer", Expression.get("mapbox-property-gps-bearing")), Expression.stop("mapbox-location-background-layer", Expression.get("mapbox-property-gps-bearing")), Expression.stop("mapbox-location-shadow-layer", Expression.get("mapbox-property-gps-bearing")), Expression.stop("mapbox-location-bearing-layer", Expression.get("mapbox-property-compass-bearing"))));
        Stop[] imageStops = new Stop[4];
        Literal input = new Literal(str);
        Literal fallback = new Literal("");
        // Each case reads the stale flag first: when it is true the stale icon property is used,
        // otherwise the normal one.
        Expression[] foregroundCase = new Expression[3];
        foregroundCase[0] = Expression.get("mapbox-property-location-stale");
        foregroundCase[1] = Expression.get("mapbox-property-foreground-stale-icon");
        foregroundCase[2] = Expression.get("mapbox-property-foreground-icon");
        imageStops[0] = Expression.stop("mapbox-location-foreground-layer", new Expression("case", foregroundCase));
        Expression[] backgroundCase = new Expression[3];
        backgroundCase[0] = Expression.get("mapbox-property-location-stale");
        backgroundCase[1] = Expression.get("mapbox-property-background-stale-icon");
        backgroundCase[2] = Expression.get("mapbox-property-background-icon");
        imageStops[1] = Expression.stop("mapbox-location-background-layer", new Expression("case", backgroundCase));
        // The shadow layer uses a fixed image name instead of a feature property.
        imageStops[2] = Expression.stop("mapbox-location-shadow-layer", new Literal("mapbox-location-shadow-icon"));
        imageStops[3] = Expression.stop("mapbox-location-bearing-layer", Expression.get("mapbox-property-bearing-icon"));
        // Ids not listed fall back to an empty image name.
        LayerProperty image = new LayerProperty("icon-image", Expression.match(input, fallback, imageStops));
        // Only the foreground and shadow layers read an offset property; other ids get [0, 0],
        // wrapped in literal so the array is taken as a value rather than parsed as an expression.
        LayerProperty offset = new LayerProperty("icon-offset", Expression.match(new Literal(str), new Expression("literal", new Expression[]{new LiteralArray(new Float[]{0.0f, 0.0f})}), Expression.stop(new Literal("mapbox-location-foreground-layer"), Expression.get("mapbox-property-foreground-icon-offset")), Expression.stop(new Literal("mapbox-location-shadow-layer"), Expression.get("mapbox-property-shadow-icon-offset"))));
        layer.setProperties(allowOverlap, ignorePlacement, rotationAlignment, rotate, image, offset);
        return layer;
    }

    /**
     * Draws a filled white triangle that points along the bearing, measured in degrees clockwise
     * from screen up. The tip lies 8 px from (x, y) and the base corners 26 px away at ±140°; for
     * bearing 0, the tip is at (x, y−8) and the corners near (x−16.7, y+19.9) and (x+16.7,
     * y+19.9).
     */
    public static void drawArrowHead(Canvas canvas, float x, float y, double bearing) {
        double rotation = Math.toRadians(bearing);
        Path path = new Path();
        float length = 8.0f;

        float[] v1 = new float[2];
        v1[0] = x + (float) (Math.sin(rotation) * length);
        v1[1] = y - (float) (Math.cos(rotation) * length);
        float i = computeArrowVertex(x, rotation, y, Math.toRadians(-140.0), 26.0f)[0];
        float i2 = computeArrowVertex(x, rotation, y, Math.toRadians(-140.0), 26.0f)[1];
        float i3 = computeArrowVertex(x, rotation, y, Math.toRadians(140.0), 26.0f)[0];
        float i4 = computeArrowVertex(x, rotation, y, Math.toRadians(140.0), 26.0f)[1];

        path.moveTo(v1[0], v1[1]);
        path.lineTo(i, i2);
        path.lineTo(i3, i4);
        path.close();
        Paint paint = new Paint(1);
        paint.setColor(-1);
        canvas.drawPath(path, paint);
    }

    /**
     * Returns the point at distance length from (cx, cy) at angle rotation + offset, in radians
     * clockwise from screen up. Sin gives x, and cos is subtracted because y grows downward; for
     * example, angle π/2 and length 10 give (cx+10, cy).
     */
    public static final float[] computeArrowVertex(float cx, double rotation, float cy, double offset, float length) {
        double angle = rotation + offset;
        double dx = Math.sin(angle) * length;
        double dy = Math.cos(angle) * length;

        float vertexX = cx + (float) dx;
        float vertexY = cy - (float) dy;
        return new float[]{vertexX, vertexY};
    }

    // Replaces the factory of every named component with a wrapper around it
    public List wrapComponents(ComponentRegistrar registrar) {
        ArrayList wrapped = new ArrayList();
        // Components without a name pass through unchanged. A named component is rebuilt with the
        // same fields except its factory, which becomes a Wrapper holding the name and the
        // original component; output order matches the registrar's.
        for (Component component : (List<Component>) registrar.getComponents()) {
            String name = component.name;
            if (name != null) {
                Wrapper factory = new Wrapper(9, name, component);
                component = new Component(name, component.providedTypes, component.dependencies, component.instantiation, component.type, factory, component.events);
            }
            wrapped.add(component);
        }

        return wrapped;
    }

}
