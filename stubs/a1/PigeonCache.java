/* Plain declaration: media3 FlagSet, as ListenerSet.IterationFinishedEvent receives it. */
package a1;

public class PigeonCache {
}
