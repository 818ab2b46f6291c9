/* Plain declaration: the MapLibre SDK's Expression (an unused location-layer role of MediaHelper). */
package expression;

/**
 * Builds expressions as an operator plus raw arguments; unlike MapLibre, match keeps its fallback
 * second and its stops as one array.
 */
public class Expression {
    public final String operator;
    public final Object[] arguments;

    public Expression(String operator, Object[] arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression match(Expression input, Expression fallback, Stop... stops) {
        return new Expression("match", new Object[] {input, fallback, stops});
    }

    public static Stop stop(Object input, Object output) {
        return new Stop(input, output);
    }

    public static Expression get(String key) {
        return new Expression("get", new Object[] {key});
    }
}
