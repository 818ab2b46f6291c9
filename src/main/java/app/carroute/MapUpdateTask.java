/*
 * Runnable that calls updateRoute on its RouteOverlay when run; every kind value takes that same
 * path.
 */
package app.carroute;

public final class MapUpdateTask implements Runnable {
    public final RouteOverlay screen;
    public final int kind;

    public MapUpdateTask(RouteOverlay screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: screen.updateRoute(); break; // case 0 or otherwise.
        }
    }
}
