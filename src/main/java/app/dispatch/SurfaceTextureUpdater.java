/*
 * Keeps a SurfaceTexture's image current on a chosen thread. Each frame-available callback reposts
 * this object to the handler, and run then calls updateTexImage there. The EGL display, context
 * and surface fields hold the GL state, which is expected to be current on that thread.
 */
package app.dispatch;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Handler;

public final class SurfaceTextureUpdater implements SurfaceTexture.OnFrameAvailableListener, Runnable {
    // EGL config attributes: OpenGL ES 2, RGBA8888, no depth buffer, window surface.
    public static final int[] eglConfigAttribs = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_DEPTH_SIZE, 0,
            EGL14.EGL_CONFIG_CAVEAT, EGL14.EGL_NONE, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT, EGL14.EGL_NONE};
    public EGLDisplay eglDisplay;
    public EGLContext eglContext;
    public final Handler handler;
    public final int[] scratch = new int[1];
    public SurfaceTexture surfaceTexture;
    public EGLSurface eglSurface;

    public SurfaceTextureUpdater(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Posting moves the texture update off the callback's thread, so it always runs on the
        // handler's looper.
        this.handler.post(this);
    }

    @Override
    public final void run() {
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        // With no texture attached, the post does nothing.
        if (surfaceTexture != null) {
            try {
                // A failed update is dropped, and the next frame-available callback tries again.
                surfaceTexture.updateTexImage();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
