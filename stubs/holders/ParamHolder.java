/* Stand-in for Kotlin's Ref.ObjectRef (R8-renamed): a mutable box, null while unset. */
package holders;

public final class ParamHolder {
    public Object value;
}
