/* Stand-in for the firebase_messaging plugin's background-handler check named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package pending;

import android.content.Context;

public class HandlerStatus {
    public static int of(Context context) {
        return 0;
    }
}
