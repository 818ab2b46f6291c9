/* Stand-in for media3's ExoPlayerImpl.ComponentListener as named by an unused role of app.bubble.SwitchRunnable (declaration only). */
package g1;

public class a0_2 {
    public d0_2 m;
}
