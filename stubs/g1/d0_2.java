/* Stand-in for media3's ExoPlayerImpl as named by an unused role of app.bubble.SwitchRunnable (declaration only). */
package g1;

import app.dispatch.l_2;

public class d0_2 {
    public boolean R;
    public l_2 k;
}
