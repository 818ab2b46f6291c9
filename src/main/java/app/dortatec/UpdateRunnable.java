/*
 * A Runnable that calls CarRouteOverlay.updateCamera for any kind value, so that a camera refresh
 * can be handed to a Handler or executor.
 */
package app.dortatec;

public final class UpdateRunnable implements Runnable {
    public final int kind;
    public final CarRouteOverlay navigator;

    public UpdateRunnable(CarRouteOverlay navigator, int kind) {
        this.kind = kind;
        this.navigator = navigator;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.navigator.updateCamera();
                break;
            default:
                this.navigator.updateCamera();
                break;
        }
    }
}
