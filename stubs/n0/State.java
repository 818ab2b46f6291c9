/* Plain declaration: the library state that n0.StateHandler passes on. */
package n0;

public class State {
}
