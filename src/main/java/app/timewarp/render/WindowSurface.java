/*
 * An EGL window surface built on an Android Surface, marked as owned so teardown releases that
 * Surface too.
 */
package app.timewarp.render;

import android.view.Surface;

public final class WindowSurface extends EglSurfaceBase {

    public Surface surface;

    public boolean ownsSurface;

    public WindowSurface(EglCore eglCore, Surface surface) {
        super(eglCore);
        this.createWindowSurface(surface);
        this.surface = surface;
        this.ownsSurface = true;
    }

}
