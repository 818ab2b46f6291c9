/* Stand-in for guava's RegularImmutableList as named by an unused media3 role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package collect;

public class PackedList {
    public boolean isEmpty() {
        return true;
    }

    public Object get(int index) {
        return null;
    }
}
