/* Plain declaration of guava's ImmutableList, as named only by an unused role of app.handlers.MapChannelHandler (declaration only). */
package app.collect;

public class FrozenList {
}
