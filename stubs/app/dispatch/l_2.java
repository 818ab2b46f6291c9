/* Stand-in for media3's ListenerSet as named by an unused role of app.bubble.SwitchRunnable (declaration only). */
package app.dispatch;

public class l_2 {
    public void e(int eventFlag, Object event) {
    }
}
