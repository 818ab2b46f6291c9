/* Stand-in for media3's Player as named by an unused role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package player;

public interface PlayerHandle {
    Object currentTimeline();
}
