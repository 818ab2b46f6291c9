/* Stand-in for Flutter's PlatformViewFactory: makes a PlatformView for a view id and its creation params. */
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    public final Object createArgsCodec;

    public PlatformViewFactory(Object createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
