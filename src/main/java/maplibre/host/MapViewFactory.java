/*
 * Builds one MapController for each platform view request from the decoded creation parameters.
 * The params are first merged into a MapConfig, whose map options go to the controller's
 * constructor. The controller is then registered for component and lifecycle callbacks and asked
 * for the map asynchronously. After that it is given the zoom, tilt, click and gesture settings
 * and any optional visual settings. Every created controller is recorded in a weakly held set that
 * does not keep it alive.
 */
package maplibre.host;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.completion.ChannelRegistry;
import app.messaging.MessengerBinding;
import app.options.MapPadding;
import app.util.Assertions;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import org.maplibre.android.geometry.LatLngBounds;
import org.maplibre.android.maps.w_2;

/**
 * A platform view factory which creates the map views.
 */
public final class MapViewFactory extends PlatformViewFactory {
    public final ChannelRegistry channelRegistry;
    public final MessengerBinding binaryMessenger;
    /**
     * Backed by a WeakHashMap, so a controller drops out once nothing else refers to it, and one
     * controller is never held twice.
     */
    public final Set views;

    public MapViewFactory(ChannelRegistry channelRegistry, MessengerBinding binaryMessenger) {
        // The codec given to the superclass decodes the creation arguments, which create requires
        // to be CreationParams.
        super(MapMessagesCodec.instance());
        this.channelRegistry = channelRegistry;
        this.binaryMessenger = binaryMessenger;
        Set viewSet = Collections.newSetFromMap(new WeakHashMap());
        this.views = viewSet;
    }

    @Override
    public final PlatformView create(Context context, int viewId, Object obj) {
        MapConfig config = new MapConfig();
        // The density comes from the given context and goes to PigeonConverter.applyOptions with
        // the options.
        float density = context.getResources().getDisplayMetrics().density;
        // Any other creation argument is reported through Assertions.fail, and no view is
        // returned.
        if (!(obj instanceof CreationParams)) {
            Assertions.fail("The creation params of a map are a PgCreationParams, not ", obj, ".");
            return null;
        }
        CreationParams params = (CreationParams) obj;
        PigeonConverter.applyOptions(params.options, config, density);
        MapCamera camera = params.camera;
        w_2 mapOptions = config.mapOptions;
        // Without a camera, the map options keep whatever applyOptions left in them.
        if (camera != null) {
            mapOptions.m = PigeonConverter.toCameraPosition(camera);
        }
        boolean textureMode = params.textureMode;
        config.textureMode = textureMode;
        String style = params.style;
        // A null style keeps the value config already holds.
        if (style != null) {
            config.style = style;
        }
        boolean translucentTextureSurface = params.translucentTextureSurface;
        config.translucentTextureSurface = translucentTextureSurface;
        // This option is set when config forces texture mode or the params ask for a translucent
        // texture surface.
        mapOptions.S = config.forceTextureMode || translucentTextureSurface;
        Object companion = MapController.Companion;
        MapController mapController = new MapController(viewId, context, this.channelRegistry, this.binaryMessenger, mapOptions, config.style, config.textureMode);
        mapController.context.registerComponentCallbacks(mapController);
        Lifecycle lifecycle = ((LifecycleHolder) mapController.registrar.lifecycleProvider).lifecycle;
        // The observer is added only for a known lifecycle that differs from the one the
        // controller already tracks, so the same lifecycle is never observed twice.
        if (lifecycle != null && lifecycle != mapController.lifecycle) {
            lifecycle.addObserver(mapController);
            mapController.lifecycle = lifecycle;
        }
        // The controller is its own callback for getMapAsync. The setters below run right after
        // the request is made, within this same call.
        mapController.mapView.getMapAsync(mapController);
        mapController.setMinZoom(config.minZoom);
        mapController.setMaxZoom(config.maxZoom);
        mapController.setMinTilt(config.minTilt);
        mapController.setMaxTilt(config.maxTilt);
        mapController.listensOnClick = config.listensOnClick;
        mapController.setListensOnLongClick(config.listensOnLongClick);
        mapController.setGestures(config.gestures);
        LatLngBounds latLngBounds = config.maxBounds;
        // Optional settings are applied only when present, so the controller otherwise keeps its
        // own values.
        if (latLngBounds != null) {
            mapController.setMaxBounds(latLngBounds);
        }
        MapPadding padding = config.padding;
        if (padding != null) {
            mapController.setPadding(padding);
        }
        Integer foregroundLoadColor = config.foregroundLoadColor;
        if (foregroundLoadColor != null) {
            mapController.setForegroundLoadColor(foregroundLoadColor);
        }
        Integer backgroundColor = config.backgroundColor;
        if (backgroundColor != null) {
            mapController.backgroundColor = backgroundColor;
            mapController.applyBackgroundColor();
        }
        // The controller is both the tracked entry and the returned PlatformView.
        this.views.add(mapController);
        return mapController;
    }
}
