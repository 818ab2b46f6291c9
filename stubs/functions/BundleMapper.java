/* Plain declaration of media3's R8-merged bundle mapper lambda, named by an unused MediaHelper role. */
package functions;

public class BundleMapper implements Mapper {
    public BundleMapper(int kind) {
    }

    @Override
    public Object apply(Object value) {
        return value;
    }
}
