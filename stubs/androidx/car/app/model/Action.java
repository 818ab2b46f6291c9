/* Stand-in for the car library's Action: a title and/or icon with its click delegate. */
package androidx.car.app.model;

public final class Action {
    public final CarText title;
    public final CarIcon icon;
    public final OnClickDelegateImpl onClickDelegate;

    public Action(Builder builder) {
        this.title = builder.title;
        this.icon = builder.icon;
        this.onClickDelegate = builder.onClickDelegate;
    }

    /* Stand-in for the car library's Action.Builder : title, icon, click delegate; build(). */
    public static final class Builder {
        public CarText title;
        public CarIcon icon;
        public OnClickDelegateImpl onClickDelegate;

        public Action build() {
            return new Action(this);
        }
    }
}
