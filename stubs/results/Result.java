/* Stand-in for kotlin.Result's JVM-mangled statics (box-impl, constructor-impl) and Failure, which Java cannot name. */
package results;

public class Result {
    public static Object box_impl(Object value) {
        return value;
    }

    public static Object constructor_impl(Object value) {
        return value;
    }

    public static class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
