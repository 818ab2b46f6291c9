/*
 * Picks the EGL framebuffer config for the map's GL surface. chooseConfig calls chooseEglConfig
 * with four samples first and then with none, and calls Assertions.fail when neither call finds a
 * config.
 */
package app.map;

import common.Assertions;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * Asks for 8-bit RGBA, an 8-bit stencil and the listed renderable type, plus one sample buffer
     * only when samples is above zero; returns null if eglChooseConfig fails or matches nothing.
     */
    public static final EGLConfig chooseEglConfig(EGL10 egl, EGLDisplay display, int samples) {
        int[] configAttributes = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_STENCIL_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR, EGL10.EGL_SAMPLE_BUFFERS, samples > 0 ? 1 : 0, EGL10.EGL_SAMPLES, samples, EGL10.EGL_NONE};
        int[] numConfigs = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        if (egl.eglChooseConfig(display, configAttributes, configs, 1, numConfigs) && numConfigs[0] > 0) {
            return configs[0];
        }
        return null;
    }

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        egl.getClass();
        display.getClass();
        // Multisampling is preferred; a device with no 4-sample config falls back to one without
        // sample buffers.
        EGLConfig config = chooseEglConfig(egl, display, 4);
        if (config == null) {
            EGLConfig fallbackConfig = chooseEglConfig(egl, display, 0);
            if (fallbackConfig != null) {
                return fallbackConfig;
            }
            Assertions.fail("Brak konfiguracji EGL dla mapy");
            return null;
        }
        return config;
    }
}
