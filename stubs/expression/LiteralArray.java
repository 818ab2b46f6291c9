/* Plain declaration: the MapLibre SDK's Expression.ExpressionLiteralArray. */
package expression;

public class LiteralArray extends Expression {
    public LiteralArray(Object[] values) {
        super("literal", values);
    }
}
