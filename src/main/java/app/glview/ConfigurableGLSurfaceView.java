/*
 * Holds the EGL config chooser, context factory and window surface factory that a renderer setup
 * needs, and enforces an order of calls: all three must be supplied before setRenderer, and none
 * may be replaced once a renderer exists. The renderer field from the base view acts as the gate
 * between the two phases.
 */
package app.glview;

import util.Assertions;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.lang.ref.WeakReference;

public final class ConfigurableGLSurfaceView extends BaseSurfaceView {

    /**
     * Created once in the constructor, so it always refers to this same view.
     */
    public final WeakReference<ConfigurableGLSurfaceView> weakThis;
    public GLSurfaceView.EGLConfigChooser eglConfigChooser;
    public GLSurfaceView.EGLContextFactory eglContextFactory;
    public GLSurfaceView.EGLWindowSurfaceFactory eglWindowSurfaceFactory;
    public boolean preserveEGLContextOnPause;

    public ConfigurableGLSurfaceView(Context context) {
        super(context);
        this.weakThis = new WeakReference<>(this);
    }

    public boolean getPreserveEGLContextOnPause() {
        return preserveEGLContextOnPause;
    }

    /**
     * If renderer is already set, the value is not stored and the problem goes to Assertions.fail;
     * the two factory setters below follow the same rule.
     */
    public void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser eglConfigChooser) {
        if (renderer != null) {
            Assertions.fail("setRenderer has already been called for this instance.");
        } else {
            this.eglConfigChooser = eglConfigChooser;
        }
    }

    public void setEGLContextFactory(GLSurfaceView.EGLContextFactory eglContextFactory) {
        if (renderer != null) {
            Assertions.fail("setRenderer has already been called for this instance.");
        } else {
            this.eglContextFactory = eglContextFactory;
        }
    }

    public void setEGLWindowSurfaceFactory(GLSurfaceView.EGLWindowSurfaceFactory eglWindowSurfaceFactory) {
        if (renderer != null) {
            Assertions.fail("setRenderer has already been called for this instance.");
        } else {
            this.eglWindowSurfaceFactory = eglWindowSurfaceFactory;
        }
    }

    /**
     * Has no renderer check, so this flag can change at any time.
     */
    public void setPreserveEGLContextOnPause(boolean preserveEGLContextOnPause) {
        this.preserveEGLContextOnPause = preserveEGLContextOnPause;
    }

    /**
     * Reports only the first missing piece, checked as chooser, then context factory, then surface
     * factory; the base setRenderer runs only when all three are non-null.
     */
    @Override
    public void setRenderer(GLRenderer renderer) {
        if (eglConfigChooser == null) {
            Assertions.fail("No eglConfigChooser provided");
        } else if (eglContextFactory == null) {
            Assertions.fail("No eglContextFactory provided");
        } else if (eglWindowSurfaceFactory == null) {
            Assertions.fail("No eglWindowSurfaceFactory provided");
        } else {
            super.setRenderer(renderer);
        }
    }

}
