/* Stand-in for media3's Util (SDK_INT) as named by an unused role of app.bubble.SwitchRunnable (declaration only). */
package app.dispatch;

import android.os.Build;

public final class z_2 {
    public static final int a_3 = Build.VERSION.SDK_INT;
}
