/* Stand-in for the car library's Action.Builder (R8-renamed): a title, b icon, c click delegate; a() builds. */
package androidx.car.app.model;

public final class a_2 {
    public CarText a;
    public CarIcon b;
    public OnClickDelegateImpl c;

    public Action a() {
        return new Action(this);
    }
}
