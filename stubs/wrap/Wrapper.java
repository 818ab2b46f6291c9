/* Plain declaration: an R8-merged library lambda (Firebase component factory wrapper). */
package wrap;

public class Wrapper {
    public Wrapper(int kind, Object first, Object second) {
    }
}
