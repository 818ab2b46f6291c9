/* Stand-in for media3's skip-silence listener event as named by an unused role of app.bubble.SwitchRunnable (declaration only). */
package g1;

public class y_2 {
    public final boolean enabled;

    public y_2(boolean enabled) {
        this.enabled = enabled;
    }
}
