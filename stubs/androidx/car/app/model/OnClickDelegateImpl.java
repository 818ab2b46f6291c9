/* Stand-in for the car library's OnClickDelegateImpl: what the host calls when an action is clicked. */
package androidx.car.app.model;

public final class OnClickDelegateImpl {
    public final OnClickListener listener;

    private OnClickDelegateImpl(OnClickListener listener) {
        this.listener = listener;
    }

    public static OnClickDelegateImpl create(OnClickListener listener) {
        return new OnClickDelegateImpl(listener);
    }
}
