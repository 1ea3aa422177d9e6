/*
 * Evaluates its three sub-expressions in order and returns the sum of the first two divided by the
 * third, e.g. (4 + 6) / 5 = 2.
 */
package vector.path.expr;

import java.util.Map;

public final class AddDivExpr extends AbstractExpr {
    public Expr num1;
    public Expr num2;
    public Expr divisor;

    public AddDivExpr(Expr num1, Expr num2, Expr divisor) {
        this.num1 = num1;
        this.num2 = num2;
        this.divisor = divisor;
    }

    @Override
    public final double evaluate(Map state) {
        double val1 = this.num1.evaluate(state);
        double val2 = this.num2.evaluate(state);
        double val3 = this.divisor.evaluate(state);
        // Division is floating point, so a zero divisor gives infinity or NaN, not an exception.
        return (val1 + val2) / val3;
    }

}
