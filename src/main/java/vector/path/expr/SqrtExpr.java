/*
 * Returns the square root of its operand, e.g. 16 gives 4, while -4 gives NaN.
 */
package vector.path.expr;

import java.util.Map;

public final class SqrtExpr extends AbstractExpr {
    public Expr operand;

    public SqrtExpr(Expr expr) {
        this.operand = expr;
    }

    @Override
    public final double evaluate(Map state) {
        double doubleResult = this.operand.evaluate(state);
        return java.lang.Math.sqrt(doubleResult);
    }

}
