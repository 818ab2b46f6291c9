/* Stand-in for guava's ImmutableList.Builder as named by an unused media3 role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package collect;

public class ListBuilder {
    public PackedList build() {
        return new PackedList();
    }
}
