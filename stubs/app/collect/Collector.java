/* Plain declaration of guava's ImmutableList.Builder, as named only by an unused role of app.handlers.MapChannelHandler (declaration only). */
package app.collect;

public class Collector {
    public void add(Object item) {
    }

    public FrozenList build() {
        return new FrozenList();
    }
}
