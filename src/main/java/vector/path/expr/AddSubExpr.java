/*
 * Evaluates three operands in order and returns the first plus the second minus the third, e.g. 10
 * + 4 - 6 = 8.
 */
package vector.path.expr;

import java.util.Map;

public final class AddSubExpr extends AbstractExpr {
    public Expr arg1;
    public Expr arg2;
    public Expr arg3;

    public AddSubExpr(Expr ex1, Expr ex2, Expr ex3) {
        this.arg1 = ex1;
        this.arg2 = ex2;
        this.arg3 = ex3;
    }

    @Override
    public final double evaluate(Map state) {
        double val1 = this.arg1.evaluate(state);
        double val2 = this.arg2.evaluate(state);
        double val3 = this.arg3.evaluate(state);
        // Zero operands are harmless; results are plain double arithmetic with no rounding.
        return val1 + val2 - val3;
    }

}
