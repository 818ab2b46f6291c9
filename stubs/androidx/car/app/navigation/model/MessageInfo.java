/* Stand-in for the car library's MessageInfo: a message shown in place of routing. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarText;

public final class MessageInfo implements NavigationInfo {
    public final CarText title;

    public MessageInfo(Builder builder) {
        this.title = builder.mTitle;
    }

    /* Stand-in for the car library's MessageInfo.Builder: mTitle is the title. */
    public static final class Builder {
        public CarText mTitle;
    }
}
