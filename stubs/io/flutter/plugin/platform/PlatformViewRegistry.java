/*
 * Stand-in for the Flutter engine's platform-view registry. Java registers factories by view type;
 * create and dispose are what Dart asks of the engine when a platform view widget comes and goes.
 */
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

public final class PlatformViewRegistry {
    public final BinaryMessenger messenger;
    public final Map<String, PlatformViewFactory> factories = new HashMap<>();
    public final Map<Integer, PlatformView> views = new HashMap<>();

    public PlatformViewRegistry(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    public boolean registerViewFactory(String viewType, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewType, factory) == null;
    }

    public PlatformView create(Context context, String viewType, int id, Object params) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("no factory for view type " + viewType);
        }
        PlatformView view = factory.create(context, id, params);
        views.put(id, view);
        return view;
    }

    public void dispose(int id) {
        PlatformView view = views.remove(id);
        if (view != null) {
            view.dispose();
        }
    }
}
