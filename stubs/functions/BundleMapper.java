/* Plain declaration: the R8-merged lambda MediaHelper's unused cue-encoder role builds (media3's Cue to Bundle mapper). */
package functions;

public class BundleMapper implements Mapper {
    public BundleMapper(int kind) {
    }

    @Override
    public Object apply(Object value) {
        return value;
    }
}
