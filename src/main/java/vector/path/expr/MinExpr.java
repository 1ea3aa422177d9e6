/*
 * Returns the smaller of two sub-expressions, both evaluated in order; Math.min treats -0.0 as
 * less than 0.0 and passes NaN through.
 */
package vector.path.expr;

import java.util.Map;

public final class MinExpr extends AbstractExpr {
    public Expr arg1;
    public Expr arg2;

    public MinExpr(Expr ex1, Expr ex2) {
        this.arg1 = ex1;
        this.arg2 = ex2;
    }

    @Override
    public final double evaluate(Map state) {
        double val1 = this.arg1.evaluate(state);
        double val2 = this.arg2.evaluate(state);
        return java.lang.Math.min(val1, val2);
    }

}
