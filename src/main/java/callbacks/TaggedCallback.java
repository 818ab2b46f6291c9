package callbacks;

import android.content.Context;

import app.map.MapView;

import java.io.InputStream;

/** Kind 10: the glyph loader of a MapView, reading assetPrefix + path from the app's assets; null when absent. */
public final class TaggedCallback {
    public final int kind;
    public final Object owner;
    public final Object context;

    public TaggedCallback(int kind, Object owner, Object context) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    public Object apply(String path) {
        try (InputStream in = ((Context) context).getAssets().open(((MapView) owner).assetPrefix + path)) {
            return in.readAllBytes();
        } catch (Exception e) {
            return null;
        }
    }
}
