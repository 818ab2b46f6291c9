package app.evdevik;

import android.content.Context;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCodec;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Makes the offline map's platform view (type "rp/engine-map") from its creation params: style,
 * lat, lon, zoom and night. Registered on the engine's platform-view registry by MainActivity.
 */
public final class MapPlatformViewFactory extends PlatformViewFactory {
    public final BinaryMessenger messenger;

    public MapPlatformViewFactory(BinaryMessenger messenger) {
        super(MethodCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new MapPlatformView(context, messenger, viewId, args instanceof Map ? (Map) args : new HashMap());
    }
}
