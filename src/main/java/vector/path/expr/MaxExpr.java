/*
 * Returns the larger of two sub-expressions, both always evaluated; Math.max yields NaN if either
 * is NaN, e.g. max(3, NaN).
 */
package vector.path.expr;

import java.util.Map;

public final class MaxExpr extends AbstractExpr {
    public Expr expr1;
    public Expr expr2;

    public MaxExpr(Expr expr1, Expr expr2) {
        this.expr1 = expr1;
        this.expr2 = expr2;
    }

    @Override
    public final double evaluate(Map state) {
        double doubleResult1 = this.expr1.evaluate(state);
        double doubleResult2 = this.expr2.evaluate(state);
        return java.lang.Math.max(doubleResult1, doubleResult2);
    }

}
