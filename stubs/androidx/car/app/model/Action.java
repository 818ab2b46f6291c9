/* Stand-in for the car library's Action: a title and/or icon with its click delegate. */
package androidx.car.app.model;

public final class Action {
    public final CarText title;
    public final CarIcon icon;
    public final OnClickDelegateImpl onClickDelegate;

    public Action(Builder builder) {
        this.title = builder.a;
        this.icon = builder.b;
        this.onClickDelegate = builder.c;
    }

    /* Stand-in for the car library's Action.Builder (members R8-renamed): a title, b icon, c click delegate; a() builds. */
    public static final class Builder {
        public CarText a;
        public CarIcon b;
        public OnClickDelegateImpl c;

        public Action a() {
            return new Action(this);
        }
    }
}
