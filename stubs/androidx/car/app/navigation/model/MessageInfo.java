/* Stand-in for the car library's MessageInfo: a message shown in place of routing. */
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarText;

public final class MessageInfo implements NavigationInfo {
    public final CarText title;

    public MessageInfo(d_2 builder) {
        this.title = builder.a;
    }
}
