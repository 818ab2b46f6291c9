/* Stand-in for the car library's Action: a title and/or icon with its click delegate. */
package androidx.car.app.model;

public final class Action {
    public final CarText title;
    public final CarIcon icon;
    public final OnClickDelegateImpl onClickDelegate;

    public Action(a_2 builder) {
        this.title = builder.a;
        this.icon = builder.b;
        this.onClickDelegate = builder.c;
    }
}
