/* Stand-in for the firebase_messaging plugin's foreground check named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package helpers;

import android.content.Context;

public class TypefaceHolder {
    public static boolean isInForeground(Context context) {
        return false;
    }
}
