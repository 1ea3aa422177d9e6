/*
 * Returns the first operand times the second, divided by the third, e.g. 200 * 3 / 4 = 150.
 */
package vector.path.expr;

import java.util.Map;

public final class MulDivExpr extends AbstractExpr {
    public Expr arg1;
    public Expr arg2;
    public Expr arg3;

    public MulDivExpr(Expr r1, Expr r2, Expr divisor) {
        this.arg1 = r1;
        this.arg2 = r2;
        this.arg3 = divisor;
    }

    @Override
    public final double evaluate(Map state) {
        double val1 = this.arg1.evaluate(state);
        double val2 = this.arg2.evaluate(state);
        double val3 = this.arg3.evaluate(state);
        // Multiplies before dividing; a zero divisor gives infinity or NaN, not an exception.
        return val1 * val2 / val3;
    }

}
