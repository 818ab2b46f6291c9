/* Stand-in for the car library's OnClickDelegateImpl: what the host calls when an action is clicked. */
package androidx.car.app.model;

public final class OnClickDelegateImpl {
    public final c0_2 listener;

    private OnClickDelegateImpl(c0_2 listener) {
        this.listener = listener;
    }

    public static OnClickDelegateImpl create(c0_2 listener) {
        return new OnClickDelegateImpl(listener);
    }
}
