/* Plain declaration: an R8-merged library lambda (media3 bundle mapper) and null-check reporter. */
package functions;

public class Mapper {
    public Mapper(int kind) {
    }

    public Object apply(Object value) {
        return value;
    }

    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }
}
