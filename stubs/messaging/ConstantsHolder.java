/* Stand-in for a value holder named by an unused Firebase role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package messaging;

public class ConstantsHolder {
    public Object value;
}
