/* Plain declaration of guava's ImmutableList.builder(), as named only by an unused role of app.handlers.MapChannelHandler (declaration only). */
package app.collect;

public class Sequences {
    public static Collector builder() {
        return new Collector();
    }
}
