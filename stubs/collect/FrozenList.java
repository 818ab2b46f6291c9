/* Stand-in for guava's ImmutableList as named by an unused media3 role of androidx.car.app.utils.ChannelCallTask (declaration only). */
package collect;

public class FrozenList {
    public static FrozenList copyOf(PackedList list) {
        return new FrozenList();
    }
}
