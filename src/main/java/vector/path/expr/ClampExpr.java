/*
 * Limits a value to a range given by two other expressions: below the lower bound returns it,
 * otherwise above the upper bound returns that.
 */
package vector.path.expr;

import java.util.Map;

public final class ClampExpr extends AbstractExpr {
    public Expr minVal;
    public Expr value;
    public Expr maxVal;

    public ClampExpr(Expr minVal, Expr value, Expr maxVal) {
        this.minVal = minVal;
        this.value = value;
        this.maxVal = maxVal;
    }

    @Override
    public final double evaluate(Map state) {
        double value = this.value.evaluate(state);
        double minVal = this.minVal.evaluate(state);
        // The lower bound wins when bounds cross: with min 10 and max 5, value 7 returns 10, while
        // value 12 returns 5.
        if (value < minVal) {
            return minVal;
        }
        // the upper bound is only evaluated when the lower one does not apply
        double maxVal = this.maxVal.evaluate(state);
        if (value > maxVal) {
            return maxVal;
        }
        else {
            return value;
        }
    }

}
