/* Stand-in for media3's AudioRendererEventListener.EventDispatcher as named by an unused role of app.bubble.SwitchRunnable (declaration only). */
package i1;

import g1.a0_2;

public class n_2 {
    public a0_2 b;
}
