/* Plain declaration: the MapLibre SDK's Expression.Stop. */
package expression;

public class Stop {
    public final Object input;
    public final Object output;

    public Stop(Object input, Object output) {
        this.input = input;
        this.output = output;
    }
}
