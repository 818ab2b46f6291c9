/* Plain declaration: the MapLibre SDK's Expression.ExpressionLiteral. */
package expression;

public class Literal extends Expression {
    public Literal(Object value) {
        super("literal", new Object[] {value});
    }
}
