/* Stand-in for media3's MediaLoadData as named by unused roles of androidx.car.app.utils.ChannelCallTask (declaration only). */
package source;

public class LoadData {
}
