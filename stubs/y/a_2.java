/* Stand-in for the R8-renamed Kotlin helper TraceSection names: hands the checked section label on unchanged. */
package y;

public final class a_2 {
    public static String G(String label) {
        return java.util.Objects.requireNonNull(label);
    }
}
