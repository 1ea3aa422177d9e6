/*
 * Picks between two expressions by the sign of a test: strictly positive selects the second; zero,
 * negative or NaN selects the third.
 */
package vector.path.expr;

import java.util.Map;

public final class PositiveSelectExpr extends AbstractExpr {
    public Expr test;
    public Expr arg2;
    public Expr arg3;

    public PositiveSelectExpr(Expr ex1, Expr ex2, Expr ex3) {
        this.test = ex1;
        this.arg2 = ex2;
        this.arg3 = ex3;
    }

    @Override
    public final double evaluate(Map state) {
        double testVal = this.test.evaluate(state);
        // Only the chosen branch is evaluated, so the other may reference unset names.
        if (testVal > 0.0) {
            return this.arg2.evaluate(state);
        }
        else {
            return this.arg3.evaluate(state);
        }
    }

}
