/* Stand-in for kotlin.Result's JVM-only statics (box-impl, constructor-impl), which Java cannot name. */
package app.handlers;

public final class Result {
    public final Object value;

    private Result(Object value) {
        this.value = value;
    }

    public static Object constructor_impl(Object value) {
        return value;
    }

    /**
     * Unlike kotlin.Result, boxes here compare by identity.
     */
    public static Result box_impl(Object value) {
        return new Result(value);
    }

    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
