/*
 * Yields the absolute value of its operand's result, e.g. -3.5 becomes 3.5.
 */
package vector.path.expr;

import java.util.Map;

public final class AbsExpr extends AbstractExpr {
    public Expr operand;

    public AbsExpr(Expr expr) {
        this.operand = expr;
    }

    @Override
    public final double evaluate(Map state) {
        return java.lang.Math.abs(this.operand.evaluate(state));
    }

}
